/*
 * Supplies the route card layout to the generic cards adapter and binds each card with a
 * RouteViewHolder.
 */
package mk.tdelev.jsp.features.route

import android.view.View

import mk.tdelev.jsp.R
import mk.tdelev.jsp.shared.adapters.GenericCardsAdapter
import mk.tdelev.jsp.shared.adapters.GenericViewHolder

class RoutesAdapter : GenericCardsAdapter<Route>(R.layout.route_card_view) {

    override fun getViewHolder(view: View): GenericViewHolder<Route> {
        return RouteViewHolder(view)
    }

}
