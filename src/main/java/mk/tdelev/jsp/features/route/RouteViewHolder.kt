/*
 * Fills a route card with the route's name and direction after the base holder's own setItem runs.
 */
package mk.tdelev.jsp.features.route

import android.view.View
import android.widget.TextView

import mk.tdelev.jsp.R
import mk.tdelev.jsp.shared.adapters.GenericViewHolder

class RouteViewHolder(view: View) :
        GenericViewHolder<Route>(view) {

    override fun setItem(item: Route) {
        super.setItem(item)

        // Both views are looked up again on every bind.
        itemView.findViewById<TextView>(R.id.tvName).text = item.name
        itemView.findViewById<TextView>(R.id.tvDirection).text = item.direction
    }
}
