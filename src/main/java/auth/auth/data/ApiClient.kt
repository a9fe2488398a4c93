/*
 * Declares the backend calls and builds a Retrofit client for them. Feedback goes as a JSON body,
 * while SMS and login go as form fields with headers the caller supplies. Gson decodes every reply
 * into ApiResponse.
 */
package auth.auth.data

import com.core.application.App
import com.mh.clear.chenyu.R
import com.model.bean.FeedbackBean
import com.model.bean.LoginData
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** The backend's reply. */
class ApiResponse<T>(val code: Int, val message: String?, val data: T)

interface ApiService {
    @POST("feedback")
    suspend fun feedback(@Body bean: FeedbackBean): ApiResponse<String>

    @FormUrlEncoded
    @POST("sms")
    suspend fun requestSms(@HeaderMap headers: MutableMap<String, Any>, @Field("phone") phone: String, @Field("from") from: String): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("login")
    suspend fun requestLogin(@Field("phone") phone: String, @Field("code") code: String, @HeaderMap headers: MutableMap<String, Any>): ApiResponse<LoginData>
}

/** The backend at the base address setting: system property "api.base.url", else the string api_base_url. */
class ApiClient(private val host: Int) {
    /**
     * Built anew on each access, so every create call gets a separate Retrofit instance. Retrofit
     * rejects a base address that does not end in "/".
     */
    val retrofit: Retrofit
        get() = Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url") ?: App.getContext().getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    fun create(): ApiService = retrofit.create(ApiService::class.java)
}
