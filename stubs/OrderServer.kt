/* Stand-in for the app's order server, which can't be had here: answers the app's search and deposit forms on this
 * machine from the orders of stubs/orders.json, kept in memory. */
package stubs

import com.android.ql.lf.carapp.data.OrderBean
import com.android.ql.lf.carapp.utils.RequestParamsHelper
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.*

class OrderServer(baseUrl: String) {

    private val orders = Gson().fromJson(File("stubs/orders.json").readText(), Array<OrderBean>::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), URI(baseUrl).port), 0)

    init {
        server.createContext("/") { exchange ->
            val form = exchange.requestBody.reader().readText().split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            // The having-work page ("3") lists the orders under review ("2") too.
            val tokens = if (form["status"] == "3") listOf("2", "3") else listOf(form["status"])
            val rows = when (form["act"]) {
                RequestParamsHelper.ACT_ORDER_SEARCH -> orders.filter { form["keyword"] in listOf(it.qorder_phone, it.qorder_sn) && it.qorder_token in tokens }
                    .drop(10 * form["page"]!!.toInt()).take(10)
                RequestParamsHelper.ACT_QORDER_DEPOSIT -> orders.find { it.qorder_id == form["qorder_id"] }?.let {
                    it.qorder_token = "2"
                    emptyList()
                }
                else -> null
            }
            val body = Gson().toJson(mapOf("code" to "200", "msg" to "ok", "result" to rows)).toByteArray()
            exchange.sendResponseHeaders(if (rows == null) 404 else 200, body.size.toLong())
            exchange.responseBody.write(body)
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
