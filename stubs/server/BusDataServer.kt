// Stand-in for the bus-data server, which can't be had here: it issues guest tokens and serves the
// lines, routes, stops and stop-lines from the JSON files of a folder, on the JDK's HTTP server.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import org.json.JSONArray
import org.json.JSONObject

class BusDataServer(port: Int, private val folder: File) {
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The address to give the app as its jsp.server setting. */
    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/rest-auth/guests") { exchange ->
            if (exchange.requestMethod == "POST") {
                val token = UUID.randomUUID().toString()
                tokens.add(token)
                reply(exchange, 200, "\"$token\"")
            } else {
                reply(exchange, 405, "{\"message\":\"Method not allowed\"}")
            }
        }
        server.createContext("/rest-its/scheme/") { exchange ->
            try {
                scheme(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, JSONObject().put("message", e.toString()).toString())
            }
        }
        server.start()
    }

    private fun scheme(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/rest-its/scheme/")
        val stopLines = Regex("stop-lines/(\\d+)").matchEntire(path)
        when {
            exchange.requestHeaders.getFirst("eurogps.eu.sid") !in tokens ->
                reply(exchange, 401, "{\"message\":\"Unauthorized\"}")
            path in listOf("lines", "routes", "stops", "stop-lines") ->
                reply(exchange, 200, read(path).toString())
            stopLines != null -> {
                val all = read("stop-lines")
                val stop = stopLines.groupValues[1].toInt()
                val forStop = JSONArray()
                (0 until all.length()).map { all.getJSONObject(it) }
                        .filter { it.getInt("stopId") == stop }
                        .forEach { forStop.put(it) }
                reply(exchange, 200, forStop.toString())
            }
            else -> reply(exchange, 404, "{\"message\":\"Not found\"}")
        }
    }

    private fun read(name: String) = JSONArray(File(folder, "$name.json").readText())

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun stop() = server.stop(0)
}
