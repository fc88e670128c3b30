package mk.tdelev.jsp.features.main.lines

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import mk.tdelev.jsp.R
import mk.tdelev.jsp.features.route.Route
import mk.tdelev.jsp.features.route.RoutesListAdapter
import mk.tdelev.jsp.shared.adapters.GenericViewHolder
import mk.tdelev.jsp.utils.Colors
import mk.tdelev.jsp.utils.FontChanger
import mk.tdelev.jsp.utils.lineIsPrivate
import mk.tdelev.jsp.utils.lineNumber

class LineViewHolder(view: View) : GenericViewHolder<Line>(view) {
    /**
     * Must be set before any route view is clicked; LinesAdapter assigns it right after creating
     * the holder.
     */
    lateinit var onRouteClick: LinesAdapter.OnRouteClick

    /***
     * This creates one route click listener and assigns it to all of the route views
     * When one route is clicked, we simply get its tag, cast it to Route and pass it as callback
     */
    val onRouteViewClick = View.OnClickListener { onRouteClick.onRoute(it.tag as Route) }

    init {
        val tvNumber = itemView.findViewById<TextView>(R.id.tvNumber)
        tvNumber.setTypeface(FontChanger.getNumbersBoldFont(context))
    }

    override fun setItem(item: Line) {
        super.setItem(item)

        // lineIsPrivate decides both the number's format and its colour.
        itemView.findViewById<TextView>(R.id.tvNumber).text = item.number.lineNumber(item.number.lineIsPrivate())
        Colors.lineNumberTextView(itemView.findViewById<TextView>(R.id.tvNumber), item.number.lineIsPrivate())

        val adapter = RoutesListAdapter(itemView.context, item.routes)

        // Holders are reused, so the previous line's route views are cleared first; without this,
        // routes from earlier items would pile up.
        itemView.findViewById<LinearLayout>(R.id.llRoutes).removeAllViews()
        (0 until adapter.count).forEach {
            // Each route view is built fresh, with no view to reuse and no parent.
            val view = adapter.getView(it, null, null)

            // Set the clickable surface and add the click listener
            view.apply {
                // The tag carries the Route so the one shared listener can tell which route was
                // clicked.
                tag = adapter.getRoute(it)
                setOnClickListener(onRouteViewClick)
            }

            itemView.findViewById<LinearLayout>(R.id.llRoutes).addView(view)
        }
    }
}
