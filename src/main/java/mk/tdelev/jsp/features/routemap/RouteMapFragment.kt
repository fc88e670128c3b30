/*
 * Draws one route's stops as markers joined by a polyline, plus a blue marker for the device
 * location. Stops come from a loader and the map from getMapAsync, and either can finish first.
 * Both results are kept in fields, and each drawing method returns early until the map exists, so
 * whichever arrives last does the drawing. Location updates redraw everything, because each stop's
 * snippet shows its distance from the current fix.
 */
package mk.tdelev.jsp.features.routemap

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import mk.tdelev.jsp.R
import mk.tdelev.jsp.features.main.stops.Stop
import mk.tdelev.jsp.features.route.RouteInfo
import mk.tdelev.jsp.features.route.RouteInfoLoader
import mk.tdelev.jsp.features.stops.StopViewActivity
import mk.tdelev.jsp.shared.fragments.ActivityAwareFragment
import mk.tdelev.jsp.shared.fragments.LocationAwareActivity
import mk.tdelev.jsp.utils.distanceTo
import mk.tdelev.jsp.utils.toDistance
import mk.tdelev.jsp.utils.toLatLng

class RouteMapFragment : SupportMapFragment(), LoaderManager.LoaderCallbacks<RouteInfo>, ActivityAwareFragment {
    /**
     * Set only in the getMapAsync callback; the drawing methods check isInitialized before using
     * it.
     */
    lateinit var map: GoogleMap
    /**
     * Stays 0 when the launching intent has no "route_id" extra.
     */
    var routeId = 0
    /**
     * The last loaded stops, kept so that the map callback and location updates can redraw them.
     */
    var stops: List<Stop>? = null
    /**
     * Kept so the previous blue marker can be removed, leaving one on the map.
     */
    var currentLocationMarker: Marker? = null
    var currentLocation: Location? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With any other host, no location is seeded, so no distance snippets can appear.
        if (context !is LocationAwareActivity) return

        context.addLocationAwareFragment("stops_map", this)

        // Seeds the last known fix so the first draw can already show distances.
        if (context.currentLocation != null) {
            currentLocation = context.currentLocation
        }
    }

    override fun onCreate(bundle : Bundle?) {
        super.onCreate(bundle)
        val activity = activity ?: throw NullPointerException()

        // Read here, before onViewCreated builds the loader bundle from it.
        routeId = activity.intent.getIntExtra("route_id", 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts loading before the map is ready.
        loadRouteInfo()

        getMapAsync{ googleMap ->
            map = googleMap
            map.setOnMarkerClickListener(onMarkerClick)
            map.setOnInfoWindowClickListener(onInfoWindowClick)
            // Draws what was loaded or located before the map was ready.
            stops?.let { drawStopsOnMap(it) }
            setCurrentLocationMarker()
        }
    }

    /**
     * Loader id 0. initLoader reuses an existing loader and its cached result; a reload uses
     * restartLoader, which discards that result and queries again.
     */
    fun loadRouteInfo(isReload: Boolean = false) {
        val bundle = Bundle().apply {
            putInt("route_id", routeId)
        }

        if (isReload) {
            LoaderManager.getInstance(this).restartLoader(0, bundle, this)
        } else {
            LoaderManager.getInstance(this).initLoader(0, bundle, this)
        }
    }

    override fun onSyncStart() {}

    override fun onSyncFinished() {}

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<RouteInfo> {
        val context = context ?: throw NullPointerException()
        val routeId = args?.getInt("route_id") ?: throw NullPointerException()
        return RouteInfoLoader(context, routeId)
    }

    /**
     * A null result leaves the previous stops and markers in place.
     */
    override fun onLoadFinished(loader: Loader<RouteInfo>, data: RouteInfo?) {
        if (data != null) {
            stops = data.stops
            drawStopsOnMap(data.stops)
            setCurrentLocationMarker()
        }
    }

    override fun onLoaderReset(loader: Loader<RouteInfo>) {}

    val onMarkerClick = GoogleMap.OnMarkerClickListener {
        // Returning false keeps the map's default behaviour: the camera centres on the marker and
        // its info window opens.
        false
    }

    val onInfoWindowClick = GoogleMap.OnInfoWindowClickListener {
        val intent = Intent(context, StopViewActivity::class.java)
        // The tag is the stop id set in drawStopsOnMap. The location marker has none and opens
        // nothing.
        intent.putExtra("stop_id", it.tag as? Int ?: return@OnInfoWindowClickListener)
        startActivity(intent)
    }

    fun drawStopsOnMap(stops: List<Stop>) {
        // Until the map is ready there is nothing to draw on; the map callback draws then.
        if (!::map.isInitialized) return
        // Also removes the location marker, so every caller calls setCurrentLocationMarker
        // afterwards.
        map.clear()
        val latLngs = stops.map { LatLng(it.latitude, it.longitude) }
        val builder = LatLngBounds.Builder()
        latLngs.forEach { ll -> builder.include(ll) }

        stops.forEach { stop ->
            var distance = 0f
            currentLocation?.let { distance = it.distanceTo(stop.latitude, stop.longitude) }

            val latLng = LatLng(stop.latitude, stop.longitude)
            val options = MarkerOptions()
                    .position(latLng)
                    .title(stop.title())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon))

            if (distance > 0) {
                options.snippet(distance.toDistance())
            }

            val marker = map.addMarker(options)
            // Read back by onInfoWindowClick to open this stop.
            marker.tag = stop.id
        }

        // Joins the stops in list order, so the line follows the loader's stop order.
        val polylineOptions = PolylineOptions()
                .addAll(latLngs)
                .width(10f)
                .color(Color.parseColor("#05b1fb"))
                .geodesic(true)

        map.addPolyline(polylineOptions)
        // Adds 100 px of padding around the bounds. A route with no stops has no bounds, and the
        // camera stays.
        if (latLngs.isNotEmpty()) map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
    }

    fun setCurrentLocationMarker() {
        if (!::map.isInitialized) return
        currentLocationMarker?.remove()

        currentLocation?.let {
            val options = MarkerOptions()
                    .position(it.toLatLng())
                    .title(getString(R.string.my_location))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))

            currentLocationMarker = map.addMarker(options)
        }
    }

    /**
     * Redraws all stops, because every snippet depends on the fix, then re-adds the location
     * marker that map.clear removed.
     */
    override fun onLocationUpdate(location: Location) {
        currentLocation = location
        stops?.let { drawStopsOnMap(it) }
        setCurrentLocationMarker()
    }

}
