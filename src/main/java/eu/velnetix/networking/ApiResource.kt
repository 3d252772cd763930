/*
 * Describes one HTTP endpoint and builds a ready-to-send HttpURLConnection for it. The host and
 * default headers come from the NetworkEnvironment in the input's container, and subclasses supply
 * the method, path and response parsing. The connection getter sets the method and headers and
 * writes any JSON body before ApiCall connects and reads.
 */
package eu.velnetix.networking

import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import eu.velnetix.containers.Input
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Collections

abstract class ApiResource<Components : RequestComponents, ResponseObject> constructor(input: Input<out Components?>):
    ApiResourceI<Components, ResponseObject> {
    final override var baseURL: String
    final override var headers: HashMap<String, String>?
    override var requestComponents: Components? = input.value
    override var validResponseCodes: ArrayList<Int> = ArrayList(Collections.singletonList(HttpURLConnection.HTTP_OK))

    /**
     * The headers are copied so that edits on this resource never change the shared environment's
     * map.
     */
    init {
        val env = input.container.resolve(NetworkEnvironment::class)
        this.baseURL = env.host
        this.headers = env.headers.copyOf()
    }

    private fun HashMap<String, String>?.copyOf(): HashMap<String, String>? {
        return this?.let { HashMap(it) }
    }

    private fun getQueryString() : String {
        if (requestComponents?.queryParams == null) {
            return ""
        }
        
        // {"a":"1","b":"2"} gives "?a=1&b=2". Order follows HashMap iteration, not insertion. Keys
        // and values are URL-encoded as UTF-8.
        val q = requestComponents?.queryParams!!.map { "${URLEncoder.encode("${it.key}", "UTF-8")}=${URLEncoder.encode("${it.value}", "UTF-8")}" }.joinToString("&")
        // An empty map gives a blank q, so no lone "?" is appended.
        if (q.isNotBlank()) {
            return "?$q"
        }
        return ""
    }

    val connection: HttpURLConnection? get() {
        // The parts are joined with no separator, so path must carry its own leading slash. Each
        // read of this property opens a new connection.
        val url = URL(baseURL + path + getQueryString())
        val newURL = URLConnectionInstrumentation.openConnection(url.openConnection()) as HttpURLConnection

        newURL.requestMethod =  method.name
        newURL.doInput = true

        headers?.forEach {
            newURL.setRequestProperty(it.key, it.value)
        }

        requestComponents?.requestBody?.let {
            if (newURL.requestMethod == RequestMethod.GET.name) {
            }
            // The body is written here as UTF-8 JSON, before the caller reads the response.
            newURL.doOutput = true

            val out = newURL.outputStream
            BufferedWriter(OutputStreamWriter(out, Charsets.UTF_8)).use {
                it.write(requestComponents?.requestBody!!.toJSONString())
            }
        }

        return newURL
    }
}
