/*
 * Loads one route's details by id off the main thread through the shared database helper.
 */
package mk.tdelev.jsp.features.route

import android.content.Context

import androidx.loader.content.AsyncTaskLoader

import mk.tdelev.jsp.data.Db

class RouteInfoLoader(context: Context, val routeId: Int) : AsyncTaskLoader<RouteInfo>(context) {

    override fun onStartLoading() {
        super.onStartLoading()
        // Reloads each time loading starts, even if a result was already delivered.
        forceLoad()
    }

    override fun loadInBackground(): RouteInfo {
        return Db.getRouteInfo(routeId)
    }

    override fun onStopLoading() {
        super.onStopLoading()
    }

}
