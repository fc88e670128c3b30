/*
 * Builds, on a background thread, a StopView for one stop id. It fetches a token, then the stop's
 * lines over HTTP, and joins them with the lines and routes stored in Db. It keeps only entries
 * that have a remaining time, ordered by the first one. Request failures go to LoadingError, but a
 * result is still returned.
 */
package mk.tdelev.jsp.features.stops

import android.content.Context

import androidx.loader.content.AsyncTaskLoader

import org.json.JSONArray

import mk.tdelev.jsp.data.DataTransformer
import mk.tdelev.jsp.data.Db
import mk.tdelev.jsp.features.main.lines.Line
import mk.tdelev.jsp.features.route.Route
import mk.tdelev.jsp.http.HttpClient
import mk.tdelev.jsp.http.JspHttpClient
import mk.tdelev.jsp.json.ArrayParser

class StopViewLoader(context: Context, val stopId: Int, val loadingError: LoadingError): AsyncTaskLoader<StopView>(context) {

    override fun onStartLoading() {
        super.onStartLoading()
        // Loads again on every start; no result is cached here.
        forceLoad()
    }

    override fun loadInBackground(): StopView {
        // Stays empty unless the stop-line request succeeds, so a failure yields stop info with no
        // lines.
        var stopLines: List<StopLine> = listOf()
        JspHttpClient.getToken(object: HttpClient.OnToken {
            override fun onToken(token: String) {
                JspHttpClient.getStopLines(stopId, object: HttpClient.GenericResponseHandler() {
                    override fun onSuccessJsonArray(jsonArray: JSONArray) {
                        stopLines = ArrayParser.parse(jsonArray, StopLineParser())
                    }

                    override fun onFailure(statusCode: Int, response: String) {
                        loadingError.onError(statusCode, response)
                    }
                })
            }

            // A token failure is reported, and the result is built from no stop lines.
            override fun onError() {
                loadingError.onError(0, "")
            }
        })

        // Read under a lock on Db.database; a missing key gives an empty list rather than an
        // error.
        val lines = synchronized(Db.database) {
            val result = if (Db.database.exists(Db.LINES_KEY)) {
                Db.database.getObjectArray(Db.LINES_KEY, Line::class.java)
            } else {
                arrayOf<Line>()
            }
            result.toList()
        }
        val routes = synchronized(Db.database) {
            val result = if (Db.database.exists(Db.ROUTES_KEY)) {
                Db.database.getObjectArray(Db.ROUTES_KEY, Route::class.java)
            } else {
                arrayOf<Route>()
            }
            result.toList()
        }

        val info = DataTransformer.stopLinesToStopInfo(stopLines, lines, routes)

        // Entries are ordered ascending by their first remaining time taken as an Int.
        val stopInfo = info
            .filter {
                !it.remainingTime.isEmpty()
            }
            .sortedBy {
                it.remainingTime.first().toInt()
            }
        val stop = Db.getStop(stopId)
        val isFavorite = Db.isFavorite(stopId)
        return StopView(stop, stopInfo, isFavorite)
    }

    interface LoadingError {
        fun onError(statusCode: Int, response: String)
    }
}
