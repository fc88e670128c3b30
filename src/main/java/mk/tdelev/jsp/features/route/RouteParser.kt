/*
 * Turns one JSON object into a Route, reading stop ids and stop offsets as two integer lists.
 */
package mk.tdelev.jsp.features.route

import mk.tdelev.jsp.json.ObjectParser

import org.json.JSONObject

class RouteParser : ObjectParser<Route> {

    /**
     * A missing id, lineId, begin, end or either array makes the JSONObject getters throw, while
     * length alone falls back to 0 when absent.
     */
    override fun parseObject(obj: JSONObject): Route {
        val id = obj.getInt("id")
        val lineId = obj.getInt("lineId")
        val direction = safeString(obj, "direction")
        val name = safeString(obj, "name")
        val begin = obj.getLong("begin")
        val end = obj.getLong("end")
        val length = if (obj.has("length")) obj.getInt("length")  else 0
        val stopIdsJson = obj.getJSONArray("stopIds")
        val stopOffsetsJson = obj.getJSONArray("stopOffsets")

        val stopIds = jsonArrayToList(stopIdsJson)
        val stopOffsets = jsonArrayToList(stopOffsetsJson)

        return Route(id, lineId, direction, name, begin, end, length, stopIds, stopOffsets)
    }

}
