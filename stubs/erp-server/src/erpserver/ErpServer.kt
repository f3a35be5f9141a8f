/*
 * Stand-in for the ERP backend, which can't be had here: a small HTTP server on a loopback port that
 * answers the app's requests in its reply envelope {"code":200,"message":…,"data":…}, so that the app's
 * own code runs. Routing looks at the path only (any host the app names is pointed here by the host setting).
 *  - api/auth/login: checks username/password against data/users.json and returns data.sessionId plus the
 *    user's fields; a wrong password answers code 400 with a message.
 *  - POS pricing where no data file answers, by data/promotions.json: api/pos/getpromotionflag/detail tells whether a product has a promotion;
 *    api/pos/promotion/concurrent/get/list puts each sent line (posOrderDetailVoList) whose product reaches a
 *    promotion's minQty under that promotion at its rate, the others as they are; api/pos/posgift/save hands the
 *    sent lines back (no gifts). Lines are completed from the POS catalogue (api/pos/stock/addproduct.json).
 *  - any other path: data/<path>.json (trailing slash dropped) is the reply's `data`; where there is none,
 *    a request that pages (pageIndex) gets an empty page, any other {}.
 *  - every request is recorded (method, path, headers, params or body) for the tests to check.
 *  - reply(path, json) sets a canned whole reply for one path (e.g. {"result":"nosession"}), ahead of the above.
 */
package erpserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID

class ErpServer(private val dataDir: File = defaultDataDir()) {

    class Request(
        val method: String,
        val path: String,
        val headers: Map<String, String>,
        val params: Map<String, String>,
        val body: String,
    )

    val requests: MutableList<Request> = Collections.synchronizedList(ArrayList())
    private val sessions = Collections.synchronizedMap(HashMap<String, String>())
    private val canned = Collections.synchronizedMap(HashMap<String, String>())
    private var server: HttpServer? = null

    /** The base to store in the app's host setting, e.g. http://127.0.0.1:40123/api */
    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}/api"

    fun start(port: Int = 0): ErpServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { exchange -> handle(exchange) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    /** From now on, requests to [path] get [json] as the whole reply (not wrapped in the envelope). */
    fun reply(path: String, json: String): ErpServer {
        canned[path.trim('/')] = JsonParser.parseString(json).toString()
        return this
    }

    fun requestsTo(path: String): List<Request> = synchronized(requests) {
        requests.filter { it.path.trimEnd('/') == path.trimEnd('/') }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trimStart('/')
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
        val params = LinkedHashMap<String, String>()
        parseParams(exchange.requestURI.rawQuery, params)
        val contentType = headers["content-type"] ?: ""
        if (contentType.startsWith("application/x-www-form-urlencoded")) parseParams(body, params)
        val request = Request(exchange.requestMethod, path, headers, params, body)
        requests.add(request)

        val reply = canned[path.trimEnd('/')] ?: reply(request).toString()
        val bytes = reply.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun reply(request: Request): JsonObject {
        val key = request.path.trimEnd('/')
        if (key.endsWith("auth/login")) return login(request)
        val file = File(dataDir, "$key.json")
        val data: JsonElement = when {
            file.isFile -> JsonParser.parseString(file.readText())
            key.endsWith("pos/getpromotionflag/detail") -> promotionFlag(request)
            key.endsWith("pos/promotion/concurrent/get/list") -> promotion(request)
            key.endsWith("pos/posgift/save") -> JsonObject().apply {
                addProperty("result", "success")
                add("posOrderDetail", JsonArray().apply { sentLines(request).forEach { add(it) } })
            }
            request.params.containsKey("pageIndex") -> emptyPage(request.params["pageSize"])
            else -> JsonObject()
        }
        return envelope(200, "成功", data)
    }

    private fun login(request: Request): JsonObject {
        val users = JsonParser.parseString(File(dataDir, "users.json").readText()).asJsonArray
        val user = users.map { it.asJsonObject }.firstOrNull {
            it["username"].asString == request.params["username"] && it["password"].asString == request.params["password"]
        } ?: return envelope(400, "用户名或密码错误", null)
        val sessionId = UUID.randomUUID().toString().replace("-", "")
        sessions[sessionId] = user["username"].asString
        val data = user.deepCopy()
        data.remove("password")
        data.addProperty("sessionId", sessionId)
        return envelope(200, "登录成功", data)
    }

    private fun promotions() =
        JsonParser.parseString(File(dataDir, "promotions.json").readText()).asJsonArray.map { it.asJsonObject }

    private fun promotionFlag(request: Request): JsonObject {
        val list = JsonArray()
        promotions().filter { it["productId"].asString == request.params["productId"] }.forEach { list.add(it) }
        return JsonObject().apply {
            addProperty("result", "success")
            addProperty("promotionFlag", list.size() > 0)
            add("promotionList", list)
        }
    }

    /** The order lines sent as posOrderDetailVoList, each completed from its catalogue product. */
    private fun sentLines(request: Request): List<JsonObject> {
        val catalogue = JsonParser.parseString(File(dataDir, "api/pos/stock/addproduct.json").readText())
            .asJsonObject["dataList"].asJsonArray.map { it.asJsonObject }
        return JsonParser.parseString(request.params["posOrderDetailVoList"] ?: "[]").asJsonArray.map { sent ->
            val line = catalogue.firstOrNull { it["productId"] == sent.asJsonObject["productId"] }?.deepCopy() ?: JsonObject()
            sent.asJsonObject.entrySet().forEach { (k, v) -> line.add(k, v) }
            line
        }
    }

    private fun promotion(request: Request): JsonObject {
        val promotions = promotions()
        val grouped = JsonArray()
        val lines = JsonArray()
        var total = BigDecimal.ZERO
        var cash = BigDecimal.ZERO
        for (line in sentLines(request)) {
            val amount = BigDecimal(line["amount"].asString)
            val promo = promotions.firstOrNull {
                it["productId"] == line["productId"] && BigDecimal(line["qty"].asString) >= BigDecimal(it["minQty"].asString)
            }
            total += amount
            if (promo == null) {
                line.remove("promotionId")
                line.remove("posOrderDetailVOList")  // a line with one is read as a promotion's group
                line.addProperty("promotionAmount", amount.toPlainString())
                grouped.add(line)
                cash += amount
            } else {
                val promoted = amount.multiply(BigDecimal(promo["rate"].asString)).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
                val vo = JsonObject()
                listOf("promotionId", "promotionName", "promotionCategoryCode", "promotionCategoryName", "promotionRule")
                    .forEach { vo.add(it, promo[it]); line.add(it, promo[it]) }
                vo.addProperty("promotionAmount", promoted.toPlainString())
                line.addProperty("promotionAmount", promoted.toPlainString())
                line.addProperty("disCountAmount", amount.subtract(promoted).toPlainString())
                val group = vo.deepCopy()
                group.add("posOrderDetailVOList", JsonArray().apply { add(line) })
                group.add("promotionVoList", JsonArray().apply { add(vo) })
                grouped.add(group)
                cash += promoted
            }
            lines.add(line)
        }
        return JsonObject().apply {
            addProperty("result", "success")
            add("posOrderDetailList", grouped)
            add("posOrderDetail", lines)
            add("posOrder", JsonObject().apply {
                addProperty("totalAmount", total.toPlainString())
                addProperty("totalCashAmount", cash.toPlainString())
                addProperty("totalPointAmount", "0")
                addProperty("totalPoints", "0")
            })
        }
    }

    private fun emptyPage(pageSize: String?): JsonObject = Gson().toJsonTree(
        mapOf(
            "datas" to JsonArray(), "depositAccountChangeInfoList" to JsonArray(), "hasNext" to false,
            "hasPrev" to false, "pageIndex" to 1, "pageSize" to (pageSize?.toIntOrNull() ?: 20),
            "totalCount" to 0, "totalPage" to 0,
        )
    ).asJsonObject

    private fun envelope(code: Int, message: String, data: JsonElement?): JsonObject {
        val reply = JsonObject()
        reply.addProperty("code", code)
        reply.addProperty("message", message)
        if (data != null) reply.add("data", data)
        return reply
    }

    companion object {
        fun defaultDataDir(): File = File(System.getProperty("erp.server.data", "stubs/erp-server/data"))

        /** Query strings arrive unencoded (see the app's NetworkManagerImpl2): decode leniently. */
        private fun parseParams(text: String?, into: MutableMap<String, String>) {
            if (text.isNullOrEmpty()) return
            for (pair in text.split('&')) {
                if (pair.isEmpty()) continue
                val i = pair.indexOf('=')
                val k = if (i < 0) pair else pair.substring(0, i)
                val v = if (i < 0) "" else pair.substring(i + 1)
                into[decode(k)] = decode(v)
            }
        }

        private fun decode(s: String): String = try {
            URLDecoder.decode(s, "UTF-8")
        } catch (e: IllegalArgumentException) {
            s
        }
    }
}
