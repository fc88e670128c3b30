/*
 * Carries one parsed arrival record: the stop, line and route ids with their remaining times.
 */
package mk.tdelev.jsp.features.stops

data class StopLine(
        val stopId: Int,
        val lineId: Int,
        val routeId: Int,
        val remainingTime: List<Int>)
