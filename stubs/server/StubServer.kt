// Stand-in for the mods server and the TDS: a MockWebServer answering from mods.json. Not in the app.
package stubs

import com.ads.asus.mkd.rest.RestApi
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File

object StubServer : Dispatcher() {
    private val data = JsonParser().parse(File("stubs/server/mods.json").readText()).asJsonObject
    private val pageSize = data["pageSize"].asInt
    private val mods = data["mods"].asJsonArray.map { it.asJsonObject }

    /** Where /jur redirects; null answers 200. */
    var tdsTarget: String? = null

    val server = MockWebServer().apply { setDispatcher(this@StubServer); start() }

    /** The settings that point the app here. */
    fun use() {
        RestApi.BASE_URL = server.url("/").toString()
        System.setProperty("http.proxyHost", server.hostName)
        System.setProperty("http.proxyPort", server.port.toString())
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val target = request.requestLine.split(" ")[1] // proxied: the whole URL
        val url = HttpUrl.get(if (target.startsWith("/")) "http://stub$target" else target)
        fun number(name: String) = url.queryParameter(name)?.toIntOrNull() ?: 0
        val title = url.queryParameter("title")
        return when (url.encodedPath()) {
            "/jur" -> tdsTarget?.let { MockResponse().setResponseCode(302).setHeader("Location", it) }
                ?: MockResponse().setBody("no redirect")
            "/modsJurassic" -> page(mods, number("page"), 0)
            "/modsJurassicTop" -> json(titles(mods.filter { it["title"].asString != title }
                .sortedByDescending { it["downloads"].asInt }.take(3)))
            "/pageJurassic" -> {
                val posted = JsonParser().parse(request.body.readUtf8()).asJsonObject["title"]
                mods.find { it["title"] == posted }?.deepCopy()?.let {
                    val file = it["title"].asString.lowercase().replace(' ', '-') + ".zip"
                    it.addProperty("file", server.url("/files/$file").toString())
                    json(it)
                } ?: MockResponse().setResponseCode(404)
            }
            "/search" -> page(mods.filter { it["title"].asString.contains(url.queryParameter("s") ?: "", true) },
                number("page"), number("offset"))
            "/apps" -> json(data["apps"])
            else -> MockResponse().setResponseCode(404)
        }
    }

    // Lists give titles only; pages count from 1, after offset.
    private fun page(list: List<JsonObject>, page: Int, offset: Int) =
        if (page < 1 || offset < 0) MockResponse().setResponseCode(400)
        else json(titles(list.drop(offset + (page - 1) * pageSize).take(pageSize)))

    private fun titles(list: List<JsonObject>) =
        JsonArray().apply { list.forEach { add(JsonObject().apply { add("title", it["title"]) }) } }

    private fun json(body: JsonElement) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
}
