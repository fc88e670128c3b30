/*
 * Defines how one JSON object becomes a T, plus default helpers that implementers share.
 */
package mk.tdelev.jsp.json

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface ObjectParser<out T> {
    @Throws(JSONException::class)
    fun parseObject(obj: JSONObject): T

    @Throws(JSONException::class)
    fun safeString(obj: JSONObject, key: String): String {
        // A missing key yields an empty string instead of a JSONException.
        return if (obj.has(key)) obj.getString(key) else ""
    }

    @Throws(JSONException::class)
    fun jsonArrayToList(jsonArray: JSONArray): List<Int> {
        return (0 until jsonArray.length()).map { jsonArray.getInt(it) }
    }
}
