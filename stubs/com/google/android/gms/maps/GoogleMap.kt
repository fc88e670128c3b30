// Stand-in for Google Maps, a renderer that is not served here. The map draws nothing: it keeps
// the markers, polylines, camera and listeners it is given, so that they can be looked at.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

class GoogleMap {
    val markers = mutableListOf<Marker>()
    val polylines = mutableListOf<PolylineOptions>()
    var camera: CameraUpdate? = null
        private set
    var markerClickListener: OnMarkerClickListener? = null
        private set
    var infoWindowClickListener: OnInfoWindowClickListener? = null
        private set

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener) {
        markerClickListener = listener
    }

    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener) {
        infoWindowClickListener = listener
    }

    fun addMarker(options: MarkerOptions) = Marker(options, this).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions) {
        polylines.add(options)
    }

    fun moveCamera(update: CameraUpdate) {
        camera = update
    }

    fun clear() {
        markers.clear()
        polylines.clear()
    }
}

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

class CameraUpdate(val bounds: LatLngBounds, val padding: Int)

object CameraUpdateFactory {
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(bounds, padding)
}

open class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            FrameLayout(inflater.context)

    /** As with the real map, the callback comes later, on the main thread. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
