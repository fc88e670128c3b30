/*
 * Wraps Appodeal: initSdk starts interstitial, banner and native ads for an activity, and
 * showBanner then shows a banner inside a given view id.
 */
package mk.tdelev.jsp.utils

import android.app.Activity
import com.appodeal.ads.Appodeal

fun initSdk(activity: Activity) {
  Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL or Appodeal.BANNER or Appodeal.NATIVE, true)
  Appodeal.set728x90Banners(true)
  Appodeal.setTesting(false)
  Appodeal.disableLocationPermissionCheck()

}


fun showBanner(activity: Activity, viewId: Int) {
  // The view id is set before show so the banner is placed there.
  Appodeal.setBannerViewId(viewId)
  Appodeal.show(activity, Appodeal.BANNER_VIEW)
}
