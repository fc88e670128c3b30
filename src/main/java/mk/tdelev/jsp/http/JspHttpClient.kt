/*
 * Singleton holding the server's endpoint paths: it fetches a guest session token and then issues
 * GETs for lines, routes, stops, stop-lines and stop times, reusing HttpClient's header and
 * callback plumbing. getToken(OnToken) must succeed first, because it stores the token that every
 * later request sends in its header. All requests here go through the sync client, so each call
 * blocks and its listener has already run when it returns.
 */
package mk.tdelev.jsp.http

import android.util.Log

import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.TextHttpResponseHandler

import cz.msebera.android.httpclient.Header

import org.json.JSONArray
import org.json.JSONObject

object JspHttpClient : HttpClient() {

    /**
     * The system property jsp.server points the app at another server.
     */
    val SERVER: String
        get() = System.getProperty("jsp.server", "http://info.skopska.mk:8080")
    /**
     * Recomputed from SERVER on every read, so a changed system property affects later requests.
     */
    val BASE_URL: String
        get() = "$SERVER/rest-its/scheme"
    /**
     * Sent as the aid query parameter when requesting a guest token.
     */
    val GUEST_ID = 3136

    /**
     * Raw guest-login POST with no form parameters; the caller's text handler decides what to do
     * with the reply.
     */
    fun getToken(response: TextHttpResponseHandler) {
        syncHttpClient.post(SERVER + "/rest-auth/guests?aid=" + GUEST_ID, null, response)
    }

    fun getLines(responseHandler: HttpClient.OnResponse) {
        get(BASE_URL + "/lines", responseHandler)
    }

    fun getRoutes(responseHandler: HttpClient.OnResponse) {
        get(BASE_URL + "/routes", responseHandler)
    }

    fun getStops(responseHandler: HttpClient.OnResponse) {
        get(BASE_URL + "/stops?filter=true", responseHandler)
    }

    fun getStopLines(responseHandler: HttpClient.OnResponse) {
        get(BASE_URL + "/stop-lines", responseHandler)
    }

    /**
     * Uses its own handler: only a JSON array success reaches the listener, so a JSON object or
     * plain-text success calls no listener method.
     */
    fun getStopLines(stopId: Int, responseHandler: HttpClient.GenericResponseHandler) {
        val url = BASE_URL + "/stop-lines/" + stopId
        syncHttpClient.addHeader(HEADER_KEY, token)
        syncHttpClient.get(url, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONArray?) {
                if (response != null) {
                    responseHandler.onSuccessJsonArray(response)
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                // All three failure forms are turned into text for the listener, and a missing
                // body becomes an empty string.
                responseHandler.onFailure(statusCode, if (responseString == null) "" else responseString)
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                responseHandler.onFailure(statusCode, errorResponse?.toString() ?: "")
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONArray?) {
                responseHandler.onFailure(statusCode, errorResponse?.toString() ?: "")
            }
        })
    }

    fun getStopTimes(routeId: Int, stopId: Int, responseHandler: HttpClient.BytesResponseHandler) {
        // For routeId 5 and stopId 12 this builds BASE_URL + "/stop-times?rid=5&sid=12", fetched
        // as raw bytes.
        val url = BASE_URL + "/stop-times?rid=" + routeId + "&sid=" + stopId
        get(url, responseHandler)
    }

    fun getToken(onToken: HttpClient.OnToken) {
        getToken(object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                if (responseString != null) {
                    // Strips surrounding double quotes from the reply, so "\"abc\"" becomes abc,
                    // then stores it in the shared token before notifying.
                    val token = responseString.trim('"')
                    Log.d(JspHttpClient.TAG, "TOKEN: " + token)
                    JspHttpClient.token = token
                    onToken.onToken(token)
                }
            }

            // A successful reply with a null body calls neither onToken nor onError, while any
            // failure reported here or in the byte form below calls onError.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                Log.e(JspHttpClient.TAG, "Error fetching token")
                onToken.onError()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBytes: ByteArray?, throwable: Throwable?) {
                super.onFailure(statusCode, headers, responseBytes, throwable)
                Log.e(JspHttpClient.TAG, "Error fetching token")
                onToken.onError()
            }
        })
    }
}
