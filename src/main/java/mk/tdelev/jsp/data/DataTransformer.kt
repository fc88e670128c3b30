/*
 * Joins stop-line records with line and route lists into StopInfo values, looking up each line
 * number and route name by id through maps built from those lists.
 */
package mk.tdelev.jsp.data

import mk.tdelev.jsp.features.main.lines.Line
import mk.tdelev.jsp.features.route.Route
import mk.tdelev.jsp.features.stops.StopInfo
import mk.tdelev.jsp.features.stops.StopLine

object DataTransformer {

    fun stopLinesToStopInfo(stopLines: List<StopLine>, lines: List<Line>, routes: List<Route>): List<StopInfo> {
        // withDefault only serves getValue, so the [] lookups below still return null for an
        // unknown id; a lineId of 9 missing from lines gives a number of "".
        val linesMap = linesMap(lines).withDefault { Line(number = "0")}
        val routesMap = routesMap(routes).withDefault { Route(name = "None") }
        return stopLines.map { stopLine -> StopInfo(
                stopLine.stopId,
                stopLine.lineId,
                linesMap[stopLine.lineId]?.number ?: "",
                stopLine.routeId,
                routesMap[stopLine.routeId]?.name ?: "",
                stopLine.remainingTime
                )
        }

    }

    fun linesMap(lines : List<Line>): Map<Int, Line> {
        // If two lines share an id, toMap keeps the last one.
        return lines.map { line ->  line.id to line}.toMap()
    }

    fun routesMap(routes : List<Route>): Map<Int, Route> {
        return routes.map { route ->  route.id to route }.toMap()
    }


}
