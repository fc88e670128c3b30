/*
 * A serializable route record that can be filtered by its name, with its stop ids and offsets kept
 * in parallel lists.
 */
package mk.tdelev.jsp.features.route

import java.io.Serializable

import mk.tdelev.jsp.shared.model.Filterable

data class Route(
    var id: Int = 0,
    var lineId: Int = 0,
    var direction: String = "",
    var name: String = "",
    var begin: Long = 0,
    var end: Long = 0,
    var length: Int = 0,
    var stopIds: List<Int> = emptyList(),
    var stopOffsets: List<Int> = emptyList()
) : Serializable, Filterable {
    override val text: String get() = name

    /**
     * Equality and hash depend only on id, so two routes with the same id but different fields
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Route) return false
        return this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
