/*
 * Shows stops on a Google map around the device's location. Once attached to a
 * LocationAwareActivity, the fragment takes that activity's location and starts loader 0 with it,
 * while the map itself arrives asynchronously. Whichever finishes second, the map or the loaded
 * data, causes the drawing. Each draw clears the map, adds markers for the nearby stops, frames
 * the camera on the nearest ones and redraws the location marker. Location updates and finished
 * syncs restart the loader, which runs the draw again.
 */
package mk.tdelev.jsp.features.stops.map

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.loader.app.LoaderManager
import androidx.loader.app.LoaderManager.LoaderCallbacks
import androidx.loader.content.Loader

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import mk.tdelev.jsp.R
import mk.tdelev.jsp.features.main.stops.StopDistance
import mk.tdelev.jsp.features.main.stops.StopsLoader
import mk.tdelev.jsp.features.stops.StopViewActivity
import mk.tdelev.jsp.shared.fragments.ActivityAwareFragment
import mk.tdelev.jsp.shared.fragments.LocationAwareActivity
import mk.tdelev.jsp.utils.distanceTo
import mk.tdelev.jsp.utils.longToast
import mk.tdelev.jsp.utils.toDistance
import mk.tdelev.jsp.utils.toLatLng

class StopsMapFragment: SupportMapFragment(), LoaderCallbacks<List<StopDistance>>,
    ActivityAwareFragment {

    lateinit var map: GoogleMap
    var currentLocation: Location? = null
    var currentLocationMarker: Marker? = null
    var stops: List<StopDistance>? = null
    /**
     * The filter keeps stops whose distance is under this value. The camera frames only stops
     * under half of it, so with 1000 the markers reach 1000 and the framing radius is 500.
     */
    val DISTANCE = 1000

    /**
     * Returning false keeps the map's default click handling, which shows the info window.
     */
    val onMarkerClick: OnMarkerClickListener = OnMarkerClickListener { marker -> false }

    val onInfoWindowClick: OnInfoWindowClickListener = object: OnInfoWindowClickListener {
        override fun onInfoWindowClick(marker: Marker) {
            val intent = Intent(context, StopViewActivity::class.java)
            // The location marker has no stop id and opens nothing.
            intent.putExtra("stop_id", marker.tag as? Int ?: return)
            startActivity(intent)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any other host never sends location updates to this fragment.
        if (context !is LocationAwareActivity) return

        context.addLocationAwareFragment("stops_map", this)

        if (context.currentLocation != null) {
            currentLocation = context.currentLocation
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading starts before the map is ready. Until the map exists, onLoadFinished only stores
        // the data.
        loadStops()

        getMapAsync(OnMapReadyCallback { map ->
            this.map = map

            this.map.setOnMarkerClickListener(onMarkerClick)
            this.map.setOnInfoWindowClickListener(onInfoWindowClick)
            // Stops that were loaded before the map was ready are loaded again to be drawn.
            stops?.let { loadStops(true) }
        })
    }

    private fun loadStops(isReload: Boolean = false) {
        // The location reaches onCreateLoader through this bundle. With no location, the loader
        // gets null.
        val args = if (currentLocation != null) Bundle().apply { putParcelable("location", currentLocation) } else null

        // restartLoader runs a new load with the new args. initLoader reuses an existing loader 0
        // and its last result and ignores the args.
        if (isReload) {
            LoaderManager.getInstance(this).restartLoader(0, args, this)

        } else {
            LoaderManager.getInstance(this).initLoader(0, args, this)
        }
    }

    /**
     * Markers are only added here, so callers clear the map first. The filter uses each stop's
     * loaded distance, while the snippet and the framing use a fresh distance from location.
     */
    private fun filterByLocationAndDistance(location: Location, distance: Int) {
        val nearbyStops = this.stops?.filter { it.distance < distance }

        // This is null only before any load. An empty list still reaches the "none found" toast.
        if (nearbyStops == null) return

        val closeBy = ArrayList<LatLng>()
        for (nearbyStop in nearbyStops) {
            val stopPosition = LatLng(nearbyStop.latitude, nearbyStop.longitude)
            val distanceTo = location.distanceTo(nearbyStop.latitude, nearbyStop.longitude)

            val options = MarkerOptions()
                .position(stopPosition)
                .title(nearbyStop.title)
                .snippet(distanceTo.toDistance())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon))

            val marker = map.addMarker(options)
            // The tag holds the stop id that onInfoWindowClick reads back.
            marker.tag = nearbyStop.stop.id

            // Only stops within half the distance are used to frame the camera
            if (distanceTo < distance / 2) closeBy.add(stopPosition)
        }

        var message: String

        if (closeBy.isNotEmpty()) {
            val boundsBuilder = LatLngBounds.Builder()

            for (coord in closeBy) {
                Log.i("StopsMapFragment", "Include: $coord")
                boundsBuilder.include(coord)
            }

            map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100))

            // The count covers only the framed stops under half the distance, not every marker
            // drawn.
            message = "Вкупно ${closeBy.size} постојки на оддалеченост до ${distance / 2} метри"

        } else {
            message = "Нема постојки на оддалеченост до ${distance / 2} метри"

        }

        context?.longToast(message)
    }

    private fun setCurrentLocationMarker() {
        // Removing the old marker first keeps at most one location marker.
        currentLocationMarker?.remove()

        if (currentLocation == null) return

        val options = MarkerOptions()
            .position(currentLocation!!.toLatLng())
            .title(getString(R.string.my_location))
            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))

        currentLocationMarker = map.addMarker(options)
    }

    /**
     * map.clear() also removes the current-location marker, so it is redrawn after the stop
     * markers. Without a location, or before the map is ready, nothing is drawn.
     */
    override fun onLoadFinished(loader: Loader<List<StopDistance>>, data: List<StopDistance>) {
        stops = data

        if (currentLocation != null && ::map.isInitialized) {
            map.clear()
            filterByLocationAndDistance(currentLocation!!, DISTANCE)
            setCurrentLocationMarker()
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<StopDistance>> {
        val location = args?.getParcelable<Location>("location")
        return StopsLoader(context!!, location)
    }

    override fun onLoaderReset(loader: Loader<List<StopDistance>>) { }


    /**
     * Called by the activity registered in onAttach. The restarted load recomputes distances from
     * the new location and redraws through onLoadFinished.
     */
    override fun onLocationUpdate(location: Location) {
        currentLocation = location
        loadStops(true)
    }

    override fun onSyncStart() { }

    /**
     * The reload is skipped while the fragment is not attached to an activity.
     */
    override fun onSyncFinished() {
        if (isAdded) {
            loadStops(true)
        }
    }
}
