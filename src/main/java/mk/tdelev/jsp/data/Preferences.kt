/*
 * Wraps one private SharedPreferences file as a process-wide singleton holding the last update
 * time and the current page, each read with a default of 0.
 */
package mk.tdelev.jsp.data

import android.content.Context
import android.content.SharedPreferences

class Preferences private constructor(context: Context) {

    companion object {

        private var theInstance: Preferences? = null

        /**
         * Only the first caller's context builds the instance; contexts passed in later calls are
         * ignored.
         */
        fun getInstance(context: Context): Preferences {
            if (theInstance == null) {
                theInstance = Preferences(context)
            }

            return theInstance!!
        }
    }
    private val preferences: SharedPreferences

    init {
        preferences = context.getSharedPreferences("jsp", Context.MODE_PRIVATE)
    }

    val LAST_UPDATE = "last_update"
    val CURRENT_PAGE = "current_page"

    /**
     * apply writes to disk asynchronously but updates memory at once, so a read right after a set
     * sees the new value.
     */
    private fun useEditor(edit: (SharedPreferences.Editor) -> Unit) {
        val editor = preferences.edit()
        edit(editor)
        editor.apply()
    }

    fun getLastUpdate(): Long {
        return preferences.getLong(LAST_UPDATE, 0L)
    }

    fun setLastUpdate(time: Long) {
        useEditor { it.putLong(LAST_UPDATE, time) }
    }

    fun getCurrentPage(): Int {
        return preferences.getInt(CURRENT_PAGE, 0)
    }

    fun setCurrentPage(page: Int) {
        useEditor{ it.putInt(CURRENT_PAGE, page) }
    }
    
}
