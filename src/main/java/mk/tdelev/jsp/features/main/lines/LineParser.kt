/*
 * Builds a Line from one JSON object. id, nightly and routeIds are read with org.json getters,
 * which throw if the key is absent, while string fields go through safeString.
 */
package mk.tdelev.jsp.features.main.lines

import mk.tdelev.jsp.features.route.Route
import mk.tdelev.jsp.json.ObjectParser

import org.json.JSONObject

class LineParser : ObjectParser<Line> {
    override fun parseObject(obj: JSONObject): Line {
        val id = obj.getInt("id")
        val kind = safeString(obj, "kind")
        val number = safeString(obj, "number")
        val name = safeString(obj, "name")
        val nightly = obj.getBoolean("nightly")
        val routeIdsJson = obj.getJSONArray("routeIds")
        val type = safeString(obj, "type")
        val carrier= safeString(obj, "carrier")

        val routeIds = jsonArrayToList(routeIdsJson)

        // Only route ids are parsed, so the Route list starts empty and can be filled through
        // Line.addRoute.
        val routes = mutableListOf<Route>()
        return Line(id, kind, number, name, nightly, routeIds, routes, type, carrier)
    }
}
