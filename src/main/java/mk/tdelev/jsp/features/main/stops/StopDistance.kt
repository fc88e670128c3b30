/*
 * Pairs a stop with its distance from a given location and copies the stop's coordinates and a
 * "number. name" title when it is built. Equality and hashing follow the wrapped stop.
 */
package mk.tdelev.jsp.features.main.stops

import android.location.Location

import mk.tdelev.jsp.shared.model.Filterable
import mk.tdelev.jsp.utils.distanceTo

data class StopDistance(val stop: Stop, val location: Location?): Filterable {

    var distance: Float
    val latitude: Double
    val longitude: Double
    val title: String

    init {
        // With no location, every stop gets a distance of 0.
        this.distance = if (location == null) {
            0f
        } else {
            location.distanceTo(stop.latitude, stop.longitude)
        }

        this.title = stop.numberWithZeros() + ". "+ stop.name
        this.latitude = stop.latitude
        this.longitude = stop.longitude
    }

    override fun equals(other: Any?): Boolean{
        return stop == (other as StopDistance).stop
    }

    override fun hashCode(): Int {
        return stop.hashCode()
    }

    override val text: String = title

}
