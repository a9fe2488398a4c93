// Stand-in for the app's backend (not available): SMS codes, login, feedback and the agreements list
// over HTTP on 127.0.0.1. Run alone: BackendServerKt [port] (default 8686, the port of the app's api_base_url).
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serves a loopback HTTP backend in which handle parses each form body, routes by path and replies
 * with JSON, a small agreement page, or 404. /sms stores a random six-digit code per phone, and
 * /login succeeds only by removing that exact code, so each code works once.
 */
class BackendServer {
    private lateinit var http: HttpServer
    /** The last code sent to each phone, until it is used to log in. */
    val codes = ConcurrentHashMap<String, String>()
    val feedbacks = CopyOnWriteArrayList<String>()

    /** Starts on [port] (0: a free one) and returns the port. */
    fun start(port: Int = 0): Int {
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { handle(it) }
        http.start()
        return http.address.port
    }

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        val body = ex.requestBody.reader().readText()
        val form = body.split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val phone = form["phone"].orEmpty()
        val path = ex.requestURI.path
        val reply: Any? = when (path) {
            "/sms" -> (100000..999999).random().toString().let {
                codes[phone] = it
                println("SMS to $phone: $it")
                ok("验证码已发送")
            }
            "/login" -> if (codes.remove(phone, form["code"].orEmpty())) ok(mapOf("token" to UUID.randomUUID().toString(), "phone" to phone))
                else mapOf("code" to 400, "message" to "验证码错误")
            "/feedback" -> {
                feedbacks += Gson().fromJson(body, Map::class.java)["content"].toString()
                ok("感谢您的反馈")
            }
            "/protocol/list" -> ok(listOf(1 to "privacy", 2 to "user", 7 to "sdk-list", 8 to "detailed-list")
                .map { (type, name) -> mapOf("protocolType" to type, "protocolUrl" to "http://${ex.requestHeaders.getFirst("Host")}/agreement/$name.html") })
            else -> null
        }
        val (status, text, type) = when {
            reply != null -> Triple(200, Gson().toJson(reply), "application/json")
            path.startsWith("/agreement/") -> Triple(200, "<html><body><h2>${path.substring(11)}</h2></body></html>", "text/html")
            else -> Triple(404, "", "text/plain")
        }
        val bytes = text.toByteArray()
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun ok(data: Any) = mapOf("code" to 200, "message" to "ok", "data" to data)
}

fun main(args: Array<String>) {
    println("Backend on loopback port ${BackendServer().start(args.firstOrNull()?.toInt() ?: 8686)}")
}
