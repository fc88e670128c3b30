/*
 * Shows one route's stops in a list. The route id comes from the launching intent or from saved
 * state, and a loader fetches the route info; the result sets the title and fills the stops
 * adapter. Pull-to-refresh restarts that loader, while the first load reuses any existing one.
 * Tapping a stop opens its detail screen, and the floating button opens the route map, each by
 * passing an id extra.
 */
package mk.tdelev.jsp.features.route

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.appodeal.ads.Appodeal
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.android.synthetic.main.activity_route.*

import mk.tdelev.jsp.R
import mk.tdelev.jsp.features.main.stops.StopDistance
import mk.tdelev.jsp.features.main.stops.StopsAdapter
import mk.tdelev.jsp.features.routemap.RouteMapActivity
import mk.tdelev.jsp.features.stops.StopViewActivity
import mk.tdelev.jsp.shared.adapters.GenericViewHolder
import mk.tdelev.jsp.utils.showBanner

class RouteActivity : AppCompatActivity(), LoaderManager.LoaderCallbacks<RouteInfo> {
    var routeId = 0
    lateinit var route: RouteInfo

    var location : Location? = null
    var stopsAdapter = StopsAdapter()

    val onShowOnMap = View.OnClickListener {
        val intent = Intent(this, RouteMapActivity::class.java)
        intent.putExtra("route_id", routeId)
        startActivity(intent)
    }

    val onRefresh = SwipeRefreshLayout.OnRefreshListener {
        loadRouteInfo(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_route)

        routeId = intent.getIntExtra("route_id", 0)
        location = intent.getParcelableExtra("location")

        // After recreation the saved id replaces the one from the intent; getInt returns 0 if the
        // key is absent.
        if (savedInstanceState != null) {
            routeId = savedInstanceState.getInt("route_id")
        }

        rvStops.layoutManager = LinearLayoutManager(this).apply {
            this.isAutoMeasureEnabled = true
        }

        rvStops.adapter = stopsAdapter
        stopsAdapter.onItemClick = onStopClick

        swipeLayout.setOnRefreshListener(onRefresh)
        // Posted to the view's queue so the spinner is set after layout; it stays on until
        // onLoadFinished clears it.
        swipeLayout.post { swipeLayout.isRefreshing = true }

        fabShowOnMap.setOnClickListener(onShowOnMap)

        loadRouteInfo()

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        showBanner(this,R.id.banner)
    }

    /**
     * initLoader reconnects to an existing loader with id 0 and its last result, for example after
     * rotation, while restartLoader discards that loader and loads again with the current routeId.
     */
    fun loadRouteInfo(isReload: Boolean = false) {
        val args = Bundle()
        args.putInt("route_id", routeId)
        if (!isReload) {
            LoaderManager.getInstance(this).initLoader(0, args, this)
        } else {
            LoaderManager.getInstance(this).restartLoader(0, args, this)
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<RouteInfo> {
        // args is not null here because loadRouteInfo always passes a bundle.
        val routeId = args!!.getInt("route_id")
        return RouteInfoLoader(this, routeId)
    }

    override fun onLoadFinished(loader: Loader<RouteInfo>, data: RouteInfo?) {
        data?.let {
            title = it.name

            // Both branches wrap every stop in a StopDistance with the intent's location, which
            // may be null.
            val stops = if (location != null) {
                it.stops.map { StopDistance(it, location) }
            } else {
                it.stops.map { StopDistance(it, null) }
            }

            stopsAdapter.setData(stops)
            val bundle = Bundle()
            bundle.putString("route_name", it.name)
            bundle.putString("route_direction", it.direction)

            firebaseAnalytics.logEvent("route_loaded", bundle)
        }

        // Runs even when data is null, so a load that returns nothing still stops the refresh
        // spinner.
        swipeLayout.post { swipeLayout.isRefreshing = false }
    }

    override fun onLoaderReset(loader: Loader<RouteInfo>) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("route_id", routeId)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
         Appodeal.destroy(Appodeal.BANNER_VIEW)

        super.onDestroy()
    }

    override fun onResume() {
         Appodeal.show(this, Appodeal.BANNER_VIEW)

        super.onResume()
    }

    /**
     * Assigned in onCreate after the first load is requested, and used when a route finishes
     * loading.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics


    /**
     * Property initializers run at construction, so this listener already exists when onCreate
     * hands it to the adapter.
     */
    val onStopClick = object : GenericViewHolder.OnItemClick<StopDistance> {
        override fun onClick(position: Int, item: StopDistance) {
            val intent = Intent(this@RouteActivity, StopViewActivity::class.java)
            intent.putExtra("stop_id", item.stop.id)

            startActivity(intent)
        }
    }
}
