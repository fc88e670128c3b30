package mk.tdelev.jsp.features.main.lines

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View

import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlinx.android.synthetic.main.fragment_lines.*

import mk.tdelev.jsp.R
import mk.tdelev.jsp.features.route.Route
import mk.tdelev.jsp.features.route.RouteActivity
import mk.tdelev.jsp.shared.adapters.GenericViewHolder
import mk.tdelev.jsp.shared.fragments.ActivityAwareFragment
import mk.tdelev.jsp.shared.fragments.FilterableFragment
import mk.tdelev.jsp.shared.fragments.LocationAwareActivity

class LinesFragment : FilterableFragment<Line, LinesAdapter>(LinesAdapter()), ActivityAwareFragment {
    var currentLocation: Location? = null

    /**
     * An instance of the listener attached to the SwipeRefreshLayout
     * It will refresh the data every time the process activates (duh)
     */
    val onRefresh = SwipeRefreshLayout.OnRefreshListener { loadData(true) }

    /**
     * This is used when the background/remote/dataSync is finished.
     * The progress is shown and the data reloads
     */
    override fun onSyncFinished() = if (isAdded) {
        // post defers showing the spinner until the layout can handle it, while loadData(true)
        // starts at once. Without a view there is no spinner to show.
        swipeLayout.let {
            it?.post { it.isRefreshing = true }
            loadData(true)
        }
    } else Unit


    /**
     * When a line is clicked... nothing happens! But the analytics get a hit
     */
    val onLineClick = object : GenericViewHolder.OnItemClick<Line> {
        override fun onClick(position: Int, item: Line) {
            val lineBundle = Bundle().apply {
                putString("line", item.number)
            }

            firebaseAnalytics.logEvent("line_select", lineBundle)
        }
    }

    /**
     * Clicking on a route will open the route activity for this route
     * If a location is available, it will get passed
     */
    val onRouteClick = object : LinesAdapter.OnRouteClick {
        override fun onRoute(route: Route) {
            startActivity(Intent(context, RouteActivity::class.java).apply {
                // May be null when no location has been received yet.
                putExtra("location", currentLocation)
                putExtra("route_id", route.id)
            })
        }
    }

    override fun onLocationUpdate(location: Location) {
        currentLocation = location
    }

    interface OnSyncListener {
        fun onError()
        fun onSuccess()
    }

    class SyncReceiver(val onSyncListener: OnSyncListener) : BroadcastReceiver() {
        /**
         * A missing "success" extra counts as an error.
         */
        override fun onReceive(context: Context?, intent: Intent?): Unit = intent?.getBooleanExtra("success", false)!!
                .let {
                    if (it) onSyncListener.onSuccess() else onSyncListener.onError()
                }
    }

    override fun getLayout(): Int = R.layout.fragment_lines

    /**
     * Assumes the fragment is attached when the loader is created.
     */
    override fun getLoader(args: Bundle?): Loader<List<Line>> = LinesLoader(context!!)

    override fun onStartLoading() {
        // swipeLayout is null before the view exists or after it is destroyed; the spinner is
        // skipped then.
        if (swipeLayout != null) swipeLayout.post { swipeLayout.isRefreshing = true }
    }

    override fun onLoaded(data: List<Line>?) {
        if (swipeLayout != null) swipeLayout.isRefreshing = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a LocationAwareActivity registers this fragment and supplies a starting location;
        // in any other host currentLocation stays null until onLocationUpdate.
        if (context is LocationAwareActivity) {
            context.addLocationAwareFragment("lines", this)

            if (context.currentLocation != null) {
                currentLocation = context.currentLocation
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        swipeLayout.setOnRefreshListener(onRefresh)

        val manager = LinearLayoutManager(context)
        manager.isAutoMeasureEnabled = true
        rvLines.layoutManager = manager

        listAdapter.onItemClick = onLineClick
        listAdapter.onRouteClick = onRouteClick
        rvLines.adapter = listAdapter

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * No loader arguments; LinesLoader needs only the context.
     */
    override fun getLoaderBundle(): Bundle? {
        return null
    }

    override fun onSyncStart() {}
}
