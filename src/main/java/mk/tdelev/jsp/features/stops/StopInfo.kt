/*
 * Holds one line's arrivals at a stop, with route details and remaining times; as a Filterable,
 * its filter text is routeName.
 */
package mk.tdelev.jsp.features.stops

import mk.tdelev.jsp.shared.model.Filterable

data class StopInfo(var stopId: Int = 0,
                         var lineId: Int = 0,
                         var lineNumber: String,
                         var routeId: Int = 0,
                         var routeName: String = "",
                         var remainingTime: List<Int> = emptyList()) : Filterable {

    override val text: String
        get() = routeName
}
