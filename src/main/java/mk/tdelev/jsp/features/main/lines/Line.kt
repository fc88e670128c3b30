/*
 * Holds one transit line parsed from JSON, whose routes can be attached afterwards through
 * addRoute. Equality and hashing use id alone, and the Filterable text joins number, name and
 * route names.
 */
package mk.tdelev.jsp.features.main.lines

import mk.tdelev.jsp.features.route.Route
import mk.tdelev.jsp.shared.model.Filterable

data class Line(
        var id: Int = 0,
        var kind: String = "",
        var number: String = "",
        var name: String = "",
        var nightly: Boolean = false,
        var routeIds: List<Int> = emptyList(),
        var routes: MutableList<Route> = mutableListOf(),
        var type: String = "",
        var carrier: String = ""
) : Filterable {
    override fun equals(other: Any?): Boolean {
        val line = other as Line
        return this.id == line.id
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    fun addRoute(route: Route) {
        routes.add(route)
    }

    /**
     * For example, number "5", name "Centar" and routes "A" and "B" give "5 Centar A, B", because
     * joinToString separates with ", " by default.
     */
    override val text: String get() = "$number $name ${routesText()}"

    fun routesText(): String {
        return routes.joinToString(transform = { it.name })
    }
}
