// Stand-in for the Google Maps model classes (see GoogleMap.kt): plain values, nothing is drawn.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

data class LatLng(val latitude: Double, val longitude: Double)

data class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng) = apply { points.add(point) }

        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            // Plain minimum and maximum longitudes are taken here, so bounds never cross the 180th
            // meridian, unlike the real builder.
            return LatLngBounds(LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                    LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }))
        }
    }
}

class BitmapDescriptor(val resourceId: Int = 0, val hue: Float = 0f)

object BitmapDescriptorFactory {
    const val HUE_BLUE = 240f

    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId = resourceId)

    fun defaultMarker(hue: Float) = BitmapDescriptor(hue = hue)
}

class MarkerOptions {
    var latLng: LatLng? = null
    var titleText: String? = null
    var snippetText: String? = null
    var descriptor: BitmapDescriptor? = null

    fun position(position: LatLng) = apply { latLng = position }

    fun title(title: String) = apply { titleText = title }

    fun snippet(snippet: String) = apply { snippetText = snippet }

    fun icon(icon: BitmapDescriptor) = apply { descriptor = icon }
}

class Marker(val options: MarkerOptions, private val map: GoogleMap) {
    var tag: Any? = null

    fun remove() {
        map.markers.remove(this)
    }
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()

    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }

    /**
     * Width, color and geodesic are dropped here, unlike the real PolylineOptions, which keeps
     * them.
     */
    fun width(width: Float) = this

    fun color(color: Int) = this

    fun geodesic(geodesic: Boolean) = this
}
