/*
 * Builds a Retrofit service on ApiClient for the given host; fetch sends GET protocol/list as a
 * suspend call and returns the agreement items.
 */
package common.api.request

import auth.auth.data.ApiClient
import auth.auth.data.ApiResponse
import com.model.protocol.ProtocolItem
import retrofit2.http.GET

class ProtocolApi(host: Int) {
    interface ProtocolList {
        @GET("protocol/list")
        suspend fun fetch(): ApiResponse<List<ProtocolItem>>
    }

    val protocolList: ProtocolList = ApiClient(host).retrofit.create(ProtocolList::class.java)
}
