/*
 * Stand-in for the items backend (the server RemoteSource talks to), which can't be had here: a small
 * HTTP + JSON service on 127.0.0.1 that keeps items in memory.
 *   GET  /items/{id}        the item, or 404
 *   GET  /items?since=ms    the items whose updatedAt is after ms
 *   POST /items/sync        a JSON array of items; each with an id and a title is stored with
 *                           updatedAt from the server's clock; answers the accepted ids
 * Port 0 takes a free port; [url] is what the app's backend.url setting must point at.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

class ItemsBackend(port: Int = 0) : AutoCloseable {
    private val items = LinkedHashMap<String, JSONObject>()
    private var clock = 0L
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/items") { exchange -> exchange.use { handle(it) } }
        start()
    }
    val url get() = "http://127.0.0.1:${server.address.port}"

    /** The stored item, as JSON. */
    @Synchronized fun item(id: String): JSONObject? = items[id]

    @Synchronized private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/items").trim('/')
        val query = exchange.requestURI.query.orEmpty()
        when {
            exchange.requestMethod == "GET" && path.isNotEmpty() ->
                items[path]?.let { reply(exchange, 200, it.toString()) } ?: reply(exchange, 404, "{}")
            exchange.requestMethod == "GET" -> {
                val since = query.substringAfter("since=", "0").substringBefore('&').toLongOrNull() ?: 0L
                reply(exchange, 200, JSONArray(items.values.filter { it.optLong("updatedAt") > since }).toString())
            }
            exchange.requestMethod == "POST" && path == "sync" -> {
                val accepted = JSONArray()
                val pushed = JSONArray(exchange.requestBody.bufferedReader().readText())
                for (i in 0 until pushed.length()) {
                    val item = pushed.optJSONObject(i) ?: continue
                    if (item.optString("id").isEmpty() || !item.has("title")) continue
                    clock = maxOf(clock + 1, System.currentTimeMillis())
                    items[item.getString("id")] = item.put("updatedAt", clock)
                    accepted.put(item.getString("id"))
                }
                reply(exchange, 200, accepted.toString())
            }
            else -> reply(exchange, 404, "{}")
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
