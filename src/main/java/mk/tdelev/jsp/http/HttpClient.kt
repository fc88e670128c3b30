/*
 * Wraps one asynchronous and one synchronous client from the android-async-http library to send
 * GET and POST requests that carry a session token header. It converts the library's typed
 * callbacks into calls on small listener interfaces. Each request method first sets the header
 * from token on the client it uses, so token must be assigned before any request; reading the
 * lateinit property earlier throws UninitializedPropertyAccessException. JSON object, JSON array
 * and plain-text successes go to the matching OnResponse method, and each failure is reduced to a
 * status code plus a message string. Subclasses call the protected methods, and the abstract
 * handler classes give empty success bodies and logging failure bodies so callers override only
 * what they need.
 */
package mk.tdelev.jsp.http

import android.util.Log

import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.loopj.android.http.SyncHttpClient

import cz.msebera.android.httpclient.Header

import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONObject

open class HttpClient {

    /**
     * Built from the HttpClient class literal rather than the runtime class, so subclasses such as
     * JspHttpClient also log under "HttpClient".
     */
    val TAG = HttpClient::class.java.simpleName

    /**
     * Header name under which the session token is sent with each request.
     */
    val HEADER_KEY = "eurogps.eu.sid"

    /**
     * Shared by getAsync and postAsync and the only client that cancelAllRequests stops; the
     * header is set on this instance before each request, so the value sent is the token at that
     * moment.
     */
    val httpClient = AsyncHttpClient()
    /**
     * Used by both get operators and directly by JspHttpClient; its callbacks run before the call
     * that started the request returns.
     */
    val syncHttpClient = SyncHttpClient()

    /**
     * Assigned by JspHttpClient.getToken after a successful guest login.
     */
    lateinit var token: String

    /**
     * Returns at once and calls onResponse later; the JSON handler picks the success overload by
     * what the body parses to, with text that is not JSON going to onSuccessString.
     */
    protected fun getAsync(url: String, onResponse: OnResponse) {

        httpClient.addHeader(HEADER_KEY, token)
        Log.d(TAG, "GET : " + url)

        val handle = httpClient.get(url, null, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: JSONObject) {
                super.onSuccess(statusCode, headers, response)
                onResponse.onSuccessJsonObject(response)
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONArray) {
                super.onSuccess(statusCode, headers, response)
                onResponse.onSuccessJsonArray(response)
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseString: String) {
                super.onSuccess(statusCode, headers, responseString)
                onResponse.onSuccessString(responseString)
            }

            // Failure with a body that could not be parsed as JSON passes the raw text through
            // unchanged.
            override fun onFailure(statusCode: Int, headers: Array<out Header>, responseString: String, throwable: Throwable) {
                super.onFailure(statusCode, headers, responseString, throwable)
                onResponse.onFailure(statusCode, responseString)
            }

            // Failure with a JSON body or none: a 401 is only logged, and the listener still gets
            // the status with the extracted message.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                if (statusCode == 401) {
                    Log.d(TAG, "Unauthorized")
                }
                onResponse.onFailure(statusCode, processJsonErrorMessage(errorResponse))
            }
        })

        // Tags the request with its URL, which the library can use to find or cancel requests by
        // tag.
        handle.setTag(url)
    }

    /**
     * Same routing as getAsync but sends a POST and logs every successful body before forwarding
     * it.
     */
    protected fun postAsync(url: String, requestParams: RequestParams?, onResponse: OnResponse) {
        httpClient.addHeader(HEADER_KEY, token)
        Log.d(TAG, "POST : " + url)

        httpClient.post(url, requestParams, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: JSONObject) {
                super.onSuccess(statusCode, headers, response)
                Log.d(TAG, "Response: " + response)
                onResponse.onSuccessJsonObject(response)
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: JSONArray) {
                super.onSuccess(statusCode, headers, response)
                Log.d(TAG, "Response: " + response)
                onResponse.onSuccessJsonArray(response)
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseString: String) {
                super.onSuccess(statusCode, headers, responseString)
                Log.d(TAG, "Response: " + responseString)
                onResponse.onSuccessString(responseString)
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>, responseString: String, throwable: Throwable) {
                super.onFailure(statusCode, headers, responseString, throwable)
                onResponse.onFailure(statusCode, responseString)
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable, errorResponse: JSONObject?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                onResponse.onFailure(statusCode, processJsonErrorMessage(errorResponse))
            }
        })
    }

    /**
     * Blocking GET on the sync client: by the time it returns, exactly one onResponse callback has
     * already run on the calling thread.
     */
    protected operator fun get(url: String, onResponse: OnResponse) {

        syncHttpClient.addHeader(HEADER_KEY, token)
        Log.d(TAG, "GET : " + url)

        val handle = syncHttpClient.get(url, null, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: JSONObject) {
                super.onSuccess(statusCode, headers, response)
                onResponse.onSuccessJsonObject(response)
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONArray) {
                super.onSuccess(statusCode, headers, response)
                onResponse.onSuccessJsonArray(response)
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseString: String) {
                super.onSuccess(statusCode, headers, responseString)
                onResponse.onSuccessString(responseString)
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String?, throwable: Throwable?) {
                super.onFailure(statusCode, headers, responseString, throwable)
                // A missing text body on failure becomes "no response", so the listener never
                // receives null.
                onResponse.onFailure(statusCode, if (responseString == null) "no response" else responseString)
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                if (statusCode == 401) {
                    Log.d(TAG, "Unauthorized")
                }
                onResponse.onFailure(statusCode, processJsonErrorMessage(errorResponse))
            }
        })

        handle.setTag(url)
    }

    /**
     * Fetches the raw body bytes without JSON parsing; a success with a null body only logs the
     * status, and the listener gets no callback.
     */
    protected operator fun get(url: String, onResponse: OnByteResponse) {

        syncHttpClient.addHeader(HEADER_KEY, token)
        Log.d(TAG, "GET: " + url)

        syncHttpClient.get(url, null, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?) {
                if (responseBody != null) {
                    onResponse.onSuccess(responseBody)
                } else {
                    Log.d(TAG, "Success: " + statusCode)
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                if (responseBody != null) {
                    // The error body is decoded with the platform default charset; with no body
                    // the listener receives an empty string.
                    onResponse.onFailure(statusCode, String(responseBody, Charset.defaultCharset()))
                } else {
                    onResponse.onFailure(statusCode, "")
                }
            }
        })
    }

    /**
     * Picks the most readable error text: {"message":"expired","code":7} gives "expired",
     * {"code":7} gives the whole object as text, and null gives "".
     */
    internal fun processJsonErrorMessage(errorResponse: JSONObject?): String {
        if (errorResponse == null) {
            return ""
        }

        var responseError = errorResponse.toString()
        if (errorResponse.has("message")) {
            responseError = errorResponse.getString("message")
        }
        return responseError
    }

    /**
     * Stops only requests started on the async client, allowing running ones to be interrupted;
     * requests on the sync client are unaffected.
     */
    fun cancelAllRequests() {
        httpClient.cancelAllRequests(true)
    }

    /**
     * Listener for JSON-capable requests; for a success, only the method matching the parsed body
     * type is called.
     */
    interface OnResponse {
        fun onSuccessJsonObject(jsonObject: JSONObject)
        fun onSuccessJsonArray(jsonArray: JSONArray)
        fun onSuccessString(response: String)
        fun onFailure(statusCode: Int, response: String)
    }

    /**
     * Listener for raw-byte requests; failures still arrive as text.
     */
    interface OnByteResponse {
        fun onSuccess(response: ByteArray)
        fun onFailure(statusCode: Int, response: String)
    }

    /**
     * Told the outcome of a token request: onToken with the trimmed token, or onError.
     */
    interface OnToken {
        fun onToken(token: String)

        fun onError()
    }

    /**
     * Base listener whose successes do nothing and whose failures log the status and body under a
     * fixed tag, so subclasses override only the callbacks they use.
     */
    abstract class GenericResponseHandler : OnResponse {
        override fun onSuccessJsonObject(jsonObject: JSONObject) {

        }

        override fun onSuccessJsonArray(jsonArray: JSONArray) {

        }

        override fun onSuccessString(response: String) {

        }

        override fun onFailure(statusCode: Int, response: String) {
            Log.e("HttpClient", "Status code: " + statusCode)
            Log.e("HttpClient", "Response: " + response)
        }
    }

    /**
     * Byte-response counterpart of GenericResponseHandler with the same no-op success and logging
     * failure.
     */
    abstract class BytesResponseHandler : OnByteResponse {
        override fun onSuccess(response: ByteArray) {

        }

        override fun onFailure(statusCode: Int, response: String) {
            Log.e("HttpClient", "Status code: " + statusCode)
            Log.e("HttpClient", "Response: " + response)
        }
    }
}
