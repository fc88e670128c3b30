/*
 * Shows the stop list, either all stops or the favorites page as chosen by the "favorites"
 * argument, with distances from the latest known location. Each load goes through a StopsLoader
 * built from the location and the favorites flag, which travel in the loader bundle. Location
 * updates and finished syncs from the host activity trigger a reload, pull-to-refresh does the
 * same, and the spinner runs from onStartLoading until onLoaded.
 */
package mk.tdelev.jsp.features.main.stops

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.appodeal.ads.Appodeal
import com.appodeal.ads.native_ad.views.NativeAdViewAppWall

import mk.tdelev.jsp.R
import mk.tdelev.jsp.features.stops.StopViewActivity
import mk.tdelev.jsp.shared.adapters.GenericViewHolder
import mk.tdelev.jsp.shared.fragments.ActivityAwareFragment
import mk.tdelev.jsp.shared.fragments.FilterableFragment
import mk.tdelev.jsp.shared.fragments.LocationAwareActivity

class StopsFragment : FilterableFragment<StopDistance, StopsAdapter>(StopsAdapter()), ActivityAwareFragment {

    /**
     * Stays null until the activity supplies a location; while it is null, no loader bundle is
     * built.
     */
    var currentLocation: Location? = null
    var isFavorites: Boolean = false

    /**
     * Pull-to-refresh forces a reload, the same call used after location updates and syncs.
     */
    val onRefresh = SwipeRefreshLayout.OnRefreshListener { loadData(true) }
    val onStopClick: GenericViewHolder.OnItemClick<StopDistance> = object : GenericViewHolder.OnItemClick<StopDistance> {
        override fun onClick(position: Int, item: StopDistance) {
            val intent = Intent(context, StopViewActivity::class.java)
            // The stop screen receives only the id, under "stop_id".
            intent.putExtra("stop_id", item.stop.id)
            startActivity(intent)
        }
    }

    override fun getLayout(): Int = R.layout.fragment_stops

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is LocationAwareActivity) {
            // Registers under "stops" or "favorites" so the activity can push location updates to
            // each page. A location it already has is copied so the first load can use it.
            context.addLocationAwareFragment(if (arguments?.getBoolean("favorites") == true) "favorites" else "stops", this)

            if (context.currentLocation != null) {
                currentLocation = context.currentLocation
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isFavorites = arguments?.getBoolean("favorites", false) ?: false
    }

    override fun getLoaderBundle(): Bundle? {

        // Without a location this returns null, so getLoader falls back to the fields as they
        // stand.
        if (currentLocation != null) {
            val bundle = Bundle()

            bundle.putParcelable("location", currentLocation)
            bundle.putBoolean("favorites", isFavorites)

            return bundle
        }

        return null
    }

    override fun getLoader(args: Bundle?): StopsLoader {

        if (args != null) {
            // A bundle's values replace the fields; with no bundle, the loader uses whatever the
            // fields hold, which may be a null location.
            currentLocation = args.getParcelable("location")
            isFavorites = args.getBoolean("favorites", false)
        }

        return StopsLoader(context!!, currentLocation, isFavorites)
    }

    override fun onStartLoading() {

        // Setting the spinner through post defers it to the view's message queue rather than doing
        // it inside this callback.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).post { view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true }
    }

    override fun onLoaded(data: List<StopDistance>?) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false

        // Only the favorites page shows the empty hint; an empty all-stops list leaves the hint
        // hidden.
        if (isFavorites && (data == null || data.isEmpty())) {
            view!!.findViewById<TextView>(R.id.tvNoStops).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvNoStopsDescription).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tvNoStops).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvNoStopsDescription).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(onRefresh)

        val manager = LinearLayoutManager(context)

        view.findViewById<RecyclerView>(R.id.rvStops).layoutManager = manager
        listAdapter.onItemClick = onStopClick
        view.findViewById<RecyclerView>(R.id.rvStops).adapter = listAdapter

        // Only the favorites page shows the native ad view; one ad is requested and bound only if
        // the returned list is not empty.
        if (isFavorites) {
            view.findViewById<NativeAdViewAppWall>(R.id.nativeAdView).visibility = View.VISIBLE

            val nativeAdList = Appodeal.getNativeAds(1)

            if (!nativeAdList.isEmpty()) {
                view.findViewById<NativeAdViewAppWall>(R.id.nativeAdView).showSponsored(true)
                view.findViewById<NativeAdViewAppWall>(R.id.nativeAdView).setNativeAd(nativeAdList[0])
            }
        } else {
            view.findViewById<NativeAdViewAppWall>(R.id.nativeAdView).visibility = View.GONE
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onLocationUpdate(location: Location) {
        // Updates that arrive while the fragment is not added are dropped, so the stored location
        // can lag until the next update.
        if (isAdded) {
            updateLocation(location)
        }
    }

    /**
     * Replaces the location and reloads, so distances are recomputed from the new position.
     */
    fun updateLocation(location: Location) {
        currentLocation = location

        loadData(true)
    }

    override fun onSyncFinished() {
        // Reloads after a sync only while the fragment is attached; onSyncStart does nothing.
        if (isAdded) {
            loadData(true)
        }
    }

    override fun onSyncStart() {
    }

}
