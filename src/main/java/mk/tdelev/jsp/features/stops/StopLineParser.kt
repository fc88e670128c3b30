/*
 * Builds a StopLine from one JSON object; getInt and getJSONArray throw JSONException when stopId,
 * lineId, routeId or remainingTime is missing or of the wrong type.
 */
package mk.tdelev.jsp.features.stops

import mk.tdelev.jsp.json.ObjectParser

import org.json.JSONObject

class StopLineParser : ObjectParser<StopLine> {

    override fun parseObject(obj: JSONObject): StopLine {
        val stopId = obj.getInt("stopId")
        val lineId = obj.getInt("lineId")
        val routeId = obj.getInt("routeId")
        val arrayTimes = obj.getJSONArray("remainingTime")
        val remainingTime = jsonArrayToList(arrayTimes)
        return StopLine(stopId, lineId, routeId, remainingTime)
    }
}
