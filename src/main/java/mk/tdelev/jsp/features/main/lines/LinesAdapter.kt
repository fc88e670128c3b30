/*
 * Creates a LineViewHolder for each line_card_view card and hands it the adapter's route-click
 * callback.
 */
package mk.tdelev.jsp.features.main.lines

import android.view.View

import mk.tdelev.jsp.R
import mk.tdelev.jsp.features.route.Route
import mk.tdelev.jsp.shared.adapters.GenericCardsAdapter
import mk.tdelev.jsp.shared.adapters.GenericViewHolder

class LinesAdapter : GenericCardsAdapter<Line>(R.layout.line_card_view) {
    lateinit var onRouteClick: OnRouteClick

    override fun getViewHolder(view: View): GenericViewHolder<Line> {
        val holder = LineViewHolder(view)
        // onRouteClick must be assigned before the first holder is created, because reading an
        // unset lateinit property throws.
        holder.onRouteClick = onRouteClick
        return holder
    }


    interface OnRouteClick {
        fun onRoute(route: Route)
    }
}
