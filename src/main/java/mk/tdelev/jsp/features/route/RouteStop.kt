/*
 * Describes a stop as shown on a route, with its position and a list of integer remaining times.
 */
package mk.tdelev.jsp.features.route

data class RouteStop(var id: Int = 0,
                     var number: String = "",
                     var name: String = "",
                     var latitude: Double = 0.0,
                     var longitude: Double = 0.0,
                     var remainingTime: List<Int> = listOf()) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteStop) return false

        if (id != other.id) return false
        if (number != other.number) return false
        if (name != other.name) return false
        // Doubles are compared with compareTo rather than ==, so NaN equals NaN and 0.0 differs
        // from -0.0, which matches how Double.hashCode treats them.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (remainingTime != other.remainingTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes in every field that equals compares, starting from id and multiplying by 31 before
        // each next field, so equal stops hash alike.
        var result = id
        result = 31 * result + number.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + remainingTime.hashCode()
        return result
    }


}
