/*
 * Turns one JSON object into a Stop. A missing or non-numeric id, areaId, lat or lon makes the
 * org.json getters throw, while the text fields go through safeString.
 */
package mk.tdelev.jsp.features.main.stops

import mk.tdelev.jsp.json.ObjectParser

import org.json.JSONObject

class StopParser : ObjectParser<Stop> {

    override fun parseObject(obj: JSONObject): Stop {
        val id = obj.getInt("id")
        val areaId = obj.getInt("areaId")
        val number = safeString(obj, "number")
        val name = safeString(obj, "name")
        val lat = obj.getDouble("lat")
        val lon = obj.getDouble("lon")
        val note = safeString(obj, "note")

        return Stop(id, areaId, number, name, lat, lon, note)
    }

}
