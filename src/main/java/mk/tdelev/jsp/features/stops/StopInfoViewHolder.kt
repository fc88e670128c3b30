/*
 * Renders one StopInfo card. Fonts are set on four text views once, when the holder is created.
 * Each bind then fills the line number, styled by whether the line is private, and the route name.
 * It also shows the first remaining time in full and the rest in short form.
 */
package mk.tdelev.jsp.features.stops

import android.view.View
import android.widget.TextView

import mk.tdelev.jsp.R
import mk.tdelev.jsp.shared.adapters.GenericViewHolder
import mk.tdelev.jsp.utils.Colors
import mk.tdelev.jsp.utils.DateUtils.time
import mk.tdelev.jsp.utils.DateUtils.timeShort
import mk.tdelev.jsp.utils.FontChanger
import mk.tdelev.jsp.utils.lineIsPrivate
import mk.tdelev.jsp.utils.lineNumber

class StopInfoViewHolder(view: View) : GenericViewHolder<StopInfo>(view) {

    init {
        itemView.findViewById<TextView>(R.id.tvNumber).typeface = FontChanger.getNumbersFont(context)
        itemView.findViewById<TextView>(R.id.tvRouteInfo).typeface = FontChanger.getMedium(context)
        itemView.findViewById<TextView>(R.id.tvTimeFirst).typeface = FontChanger.getMedium(context)
        itemView.findViewById<TextView>(R.id.tvTimes).typeface = FontChanger.getMedium(context)
    }

    override fun setItem(item: StopInfo) {
        super.setItem(item)

        itemView.findViewById<TextView>(R.id.tvNumber).text = item.lineNumber.lineNumber(item.lineNumber.lineIsPrivate())
        Colors.lineNumberTextView(itemView.findViewById(R.id.tvNumber), item.lineNumber.lineIsPrivate())

        itemView.findViewById<TextView>(R.id.tvRouteInfo).text = item.routeName

        if (!item.remainingTime.isEmpty()) {
            itemView.findViewById<TextView>(R.id.tvTimeFirst).text = item.remainingTime[0].time()
            // takeLast(size - 1) drops only the first time: for [3, 7, 12], tvTimeFirst shows 3
            // via time() and tvTimes joins 7 and 12 through timeShort() with the default comma
            // separator.
            itemView.findViewById<TextView>(R.id.tvTimes).text = item.remainingTime.takeLast(item.remainingTime.size - 1).joinToString(transform = { it.timeShort() })
        }

    }
}
