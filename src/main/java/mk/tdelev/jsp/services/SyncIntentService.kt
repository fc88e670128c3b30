/*
 * Runs one background sync per intent: it gets a token, downloads lines, routes and stops,
 * attaches each route to its line, and stores the three arrays. It then reads them back from the
 * database to build and store RouteInfo records. Last, it broadcasts a success flag. The fetch and
 * token methods return whatever their callback set by the time the JspHttpClient call returns. All
 * direct Db.database reads and writes are wrapped in synchronized on that object.
 */
package mk.tdelev.jsp.services

import android.app.IntentService
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.snappydb.SnappydbException
import mk.tdelev.jsp.data.DataTransformer
import mk.tdelev.jsp.data.Db
import mk.tdelev.jsp.features.main.lines.Line
import mk.tdelev.jsp.features.main.lines.LineParser
import mk.tdelev.jsp.features.main.stops.Stop
import mk.tdelev.jsp.features.main.stops.StopParser
import mk.tdelev.jsp.features.route.Route
import mk.tdelev.jsp.features.route.RouteInfo
import mk.tdelev.jsp.features.route.RouteParser
import mk.tdelev.jsp.features.stops.StopLine
import mk.tdelev.jsp.features.stops.StopLineParser
import mk.tdelev.jsp.http.HttpClient
import mk.tdelev.jsp.http.JspHttpClient
import mk.tdelev.jsp.json.ArrayParser
import org.json.JSONArray

/**
 * An [IntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
class SyncIntentService : IntentService("jsp-sync-service") {

    val TAG: String = "SyncIntentService"

    /**
     * When getToken reports failure nothing more happens here, because its onError callback has
     * already broadcast the false result.
     */
    override fun onHandleIntent(intent: Intent?) {
        if (getToken()) {
            // A failed fetch keeps the stored data and finishes with an error.
            if (!syncLinesRoutesStops()) return sendFinished(false)
            // Runs only after all three arrays are stored, because it builds RouteInfo from what
            // it reads back from the database.
            syncRoutesInfo()
            //Send finish status
            sendFinished(true)
        }
    }

    /**
     * The result goes out through LocalBroadcastManager, so only receivers registered in this app
     * for Constants.BROADCAST_ACTION see the "success" extra.
     */
    fun sendFinished(success: Boolean) {
        val finishedIntent = Intent(Constants.BROADCAST_ACTION)
        finishedIntent.putExtra("success", success)
        LocalBroadcastManager.getInstance(this).sendBroadcast(finishedIntent)
    }

    fun syncLinesRoutesStops(): Boolean {
        //Receive lines, routes, stops from server
        val lines = fetchLines() ?: return false
        // Any null aborts before the first save, so stored data changes only when all three
        // downloads succeed.
        val routes = fetchRoutes() ?: return false
        val stops = fetchStops() ?: return false

        //Connect routes with lines
        val linesMap = DataTransformer.linesMap(lines)
        // A route whose lineId has no entry in linesMap is not attached to any line but is still
        // saved below.
        for (currentRoute in routes) {
            linesMap[currentRoute.lineId]?.addRoute(currentRoute)
        }

        //Save to DB
        saveLinesToDb(lines.toTypedArray())
        saveRoutesToDb(routes.toTypedArray())
        saveStopsToDb(stops.toTypedArray())
        return true
    }

    fun syncRoutesInfo() {
        //Read back the stored routes, lines and stops
        val routes = synchronized(Db.database) {
            // A missing key gives an empty list, so with no stored routes the method stores an
            // empty RouteInfo list without an error.
            val result = if (Db.database.exists(Db.ROUTES_KEY)) {
                Db.database.getObjectArray(Db.ROUTES_KEY, Route::class.java)
            } else {
                arrayOf<Route>()
            }
            result.toList()
        }
        val lines = synchronized(Db.database) {
            val result = if (Db.database.exists(Db.LINES_KEY)) {
                Db.database.getObjectArray(Db.LINES_KEY, Line::class.java)
            } else {
                arrayOf<Line>()
            }
            result.toList()
        }
        val stops = synchronized(Db.database) {
            val result = if (Db.database.exists(Db.STOPS_KEY)) {
                Db.database.getObjectArray(Db.STOPS_KEY, Stop::class.java)
            } else {
                arrayOf<Stop>()
            }
            result.toList()
        }

        val linesMap = DataTransformer.linesMap(lines)
        val stopsMap = stops.associateBy { it.id }
        // For example, a route with lineId 7 not in linesMap gets the line name "None". If its
        // stopIds are [1, 2, 3] and only 1 and 3 are stored, routeStops holds those two stops.
        // stopOffsets is passed unchanged, so its length can differ from routeStops when stops are
        // dropped.
        val routesInfo = routes.map { route ->
            val line = linesMap[route.lineId] ?: Line(name = "None")
            //Stops of the route that are known locally
            val routeStops = route.stopIds.mapNotNull { stopId ->
                if (stopsMap.containsKey(stopId)) stopsMap[stopId] else null
            }
            RouteInfo(route.id, route.lineId, line.name, route.direction,
                    route.name, route.begin, route.end, route.length, routeStops,
                    route.stopOffsets)
        }
        saveRoutesInfoToDb(routesInfo)
    }

    fun fetchLines(): List<Line>? {
        Log.d(TAG, "Start fetch lines...")
        // The result stays null unless onSuccessJsonArray runs before getLines returns, so any
        // failure yields null.
        var lines: List<Line>? = null
        JspHttpClient.getLines(object : HttpClient.GenericResponseHandler() {
            override fun onSuccessJsonArray(jsonArray: JSONArray) {
                lines = ArrayParser.parse(jsonArray, LineParser())
            }
        })
        return lines
    }

    /**
     * Follows the same pattern as fetchLines: null unless the handler's success callback fires
     * before getRoutes returns.
     */
    fun fetchRoutes(): List<Route>? {
        Log.d(TAG, "Start fetch routes...")
        var routes: List<Route>? = null
        JspHttpClient.getRoutes(object : HttpClient.GenericResponseHandler() {
            override fun onSuccessJsonArray(jsonArray: JSONArray) {
                routes = ArrayParser.parse(jsonArray, RouteParser())
            }
        })
        return routes
    }

    fun fetchStops(): List<Stop>? {
        Log.d(TAG, "Start fetch stops...")
        var stops: List<Stop>? = null
        JspHttpClient.getStops(object : HttpClient.GenericResponseHandler() {
            override fun onSuccessJsonArray(jsonArray: JSONArray) {
                stops = ArrayParser.parse(jsonArray, StopParser())
            }
        })
        return stops
    }

    /**
     * Unlike the other fetch methods, it starts from an empty list, so a failed request and an
     * empty response give the same result.
     */
    fun fetchStopLines(): List<StopLine> {
        Log.d(TAG, "Start fetch stop-lines...")
        var stopLines: List<StopLine> = emptyList()
        JspHttpClient.getStopLines(object : HttpClient.GenericResponseHandler() {
            override fun onSuccessJsonArray(jsonArray: JSONArray) {
                stopLines = ArrayParser.parse(jsonArray, StopLineParser())
            }
        })
        return stopLines
    }

    fun saveLinesToDb(lines: Array<Line>) {
        Log.d(TAG, "Saving lines to DB...")
        synchronized(Db.database) {
            Db.database.put(Db.LINES_KEY, lines)
        }
        Log.d(TAG, "Lines saved successfully")
    }

    /**
     * Stops are written twice: under STOPS_KEY inside the lock, and through Db.saveStops outside
     * it.
     */
    fun saveStopsToDb(stops: Array<Stop>) {
        Log.d(TAG, "Saving stops to DB...")
        synchronized(Db.database) {
            Db.database.put(Db.STOPS_KEY, stops)
        }
        Db.saveStops(stops)
        Log.d(TAG, "Stops saved successfully")
    }

    fun saveRoutesToDb(routes: Array<Route>) {
        Log.d(TAG, "Saving routes to DB...")
        synchronized(Db.database) {
            Db.database.put(Db.ROUTES_KEY, routes)
        }
        Log.d(TAG, "Routes saved successfully")
    }

    /**
     * Declares SnappydbException for callers, and onHandleIntent, the only caller shown, has no
     * catch for it.
     */
    @Throws(SnappydbException::class)
    fun saveRoutesInfoToDb(routesInfo: List<RouteInfo>) {
        Log.d(TAG, "Saving routes info to DB...")
        Db.saveRoutes(routesInfo)
        Log.d(TAG, "Routes info saved successfully")
    }

    /**
     * success starts as true, so the method also returns true if neither callback runs before
     * JspHttpClient.getToken returns. The token value itself is only logged here and never stored.
     */
    fun getToken(): Boolean {
        Log.d(TAG, "Getting token...")
        var success = true

        JspHttpClient.getToken(object : HttpClient.OnToken {
            override fun onToken(token: String) {
                Log.d(TAG, "Token acquired...")
                success = true
            }

            override fun onError() {
                Log.d(TAG, "Error acquiring token, finishing with error")
                sendFinished(false)
                success = false
            }
        })

        return success
    }
}
