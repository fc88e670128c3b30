/*
 * Holds one row's view and its current item, and forwards taps on the whole row to an optional
 * OnItemClick with the position and item set during binding.
 */
package mk.tdelev.jsp.shared.adapters

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class GenericViewHolder<T : Any>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val context: Context

    private lateinit var item: T

    internal var onItemClick: OnItemClick<T>? = null
    internal var position: Int = 0

    private val onClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (onItemClick != null) {
                // setItem must run before a tap is handled, because item is lateinit.
                onItemClick!!.onClick(position, item)
            }
        }
    }

    init {
        this.context = itemView.context

        itemView.setOnClickListener(onClickListener)
    }

    open fun setItem(item: T) {
        this.item = item
    }

    interface OnItemClick<in T> {
        fun onClick(position: Int, item: T)
    }
}
