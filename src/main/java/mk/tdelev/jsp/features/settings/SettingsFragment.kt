/*
 * Shows a preference screen loaded from the settings XML and fills the "version" row's summary
 * with the installed package's version name. It also reacts to clicks on the rows keyed "share"
 * and "rate". Share sends a plain-text intent, and rate opens the store page built from
 * GOOGLE_PLAY plus the package name.
 */
package mk.tdelev.jsp.features.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import mk.tdelev.jsp.R

class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings)

        try {
            // getVersion must run after addPreferencesFromResource so the "version" row exists; a
            // NameNotFoundException only logs its stack trace and leaves the summary unset.
            findPreference<Preference>("version")!!.summary = getVersion()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    @Throws(PackageManager.NameNotFoundException::class)
    internal fun getVersion(): String {
        val context = activity!!
        val pm = context.packageManager
        val packageInfo = pm.getPackageInfo(context.packageName, 0)
        return packageInfo.versionName
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        if (preference.key == "share") {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            // The shared text joins subject and body as "subject. body", so the subject appears in
            // the text and again in EXTRA_SUBJECT.
            val text = String.format("%s. %s",
                    getString(R.string.send_subject),
                    getString(R.string.send_text))

            sendIntent.putExtra(Intent.EXTRA_TEXT, text)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_subject))
            startActivity(sendIntent)
        } else if (preference.key == "rate") {
            val context = activity!!
            val packageName = context.packageName
            // For package "a.b" the URI is GOOGLE_PLAY followed by "a.b".
            startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(GOOGLE_PLAY + packageName)))
        }

        // Both handled keys still fall through to the superclass, and its result is what gets
        // returned.
        return super.onPreferenceTreeClick(preference)
    }

    val GOOGLE_PLAY = "https://play.google.com/store/apps/details?id="
}
