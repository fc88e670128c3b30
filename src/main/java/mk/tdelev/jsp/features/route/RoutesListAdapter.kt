/*
 * Feeds a fixed list of routes to a list view, with one row per route showing its name and
 * direction. Rows are reused: a new row is inflated only when none is passed in, and its text
 * views are cached in a ViewHolder stored as the view's tag.
 */
package mk.tdelev.jsp.features.route

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import mk.tdelev.jsp.R
import mk.tdelev.jsp.utils.FontChanger

class RoutesListAdapter(val context: Context, val routes: List<Route>) : BaseAdapter() {

    val inflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return routes.size
    }

    override fun getItem(pos: Int): Route {
        return routes[pos]
    }

    fun getRoute(position: Int): Route {
        return routes[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder

        // A new row gets its views looked up and their font set once, and recycled rows keep both
        // through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.route_list_item, null)
            holder = ViewHolder()
            holder.name = convertView!!.findViewById<TextView>(R.id.txt_name)
            holder.direction = convertView.findViewById<TextView>(R.id.txt_direction)

            holder.name.typeface = FontChanger.getMedium(context)
            holder.direction.typeface = FontChanger.getMedium(context)

            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val route = getRoute(position)
        holder.name.setText(route.name)
        holder.direction.setText(route.direction)

        return convertView
    }


    /**
     * An id is just the row position, so it follows the position and not the route.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder {
        lateinit var name: TextView
        lateinit var direction: TextView
    }

}
