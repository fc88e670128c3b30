/*
 * Holds one route's details with its line name and resolved stops, and is serializable so it can
 * travel as a whole.
 */
package mk.tdelev.jsp.features.route

import java.io.Serializable

import mk.tdelev.jsp.features.main.stops.Stop

data class RouteInfo(var id: Int = 0,
                     var lineId: Int = 0,
                     var lineName: String = "",
                     var direction: String = "",
                     var name: String = "",
                     var begin: Long = 0,
                     var end: Long = 0,
                     var length: Int = 0,
                     var stops: List<Stop> = listOf(),
                     var stopOffsets: List<Int> = listOf()) :
        Serializable {

    /**
     * Equality and hashCode both use id alone, so two copies with different stops or times match.
     */
    override fun equals(other: Any?): Boolean {
        val routeInfo = other as RouteInfo
        return id.equals(routeInfo.id)

    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
