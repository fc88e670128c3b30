/*
 * Hosts SettingsFragment as the whole content of the window, replacing whatever is in the content
 * container each time the activity is created.
 */
package mk.tdelev.jsp.features.settings

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingsFragment())
                .commit()
    }
}
