// Stand-in for the Appodeal ad SDK, an ad service that is not served here. It has no ads: nothing
// is ever loaded or shown, and the calls change nothing on screen.
package com.appodeal.ads

import android.app.Activity

interface NativeAd

object Appodeal {
    const val INTERSTITIAL = 3
    const val BANNER = 4
    const val BANNER_VIEW = 64
    const val NATIVE = 512

    fun initialize(activity: Activity, appKey: String, adTypes: Int, consent: Boolean) = Unit

    fun set728x90Banners(enabled: Boolean) = Unit

    fun setTesting(testing: Boolean) = Unit

    fun disableLocationPermissionCheck() = Unit

    fun setBannerViewId(viewId: Int) = Unit

    fun isLoaded(adType: Int) = false

    fun canShow(adType: Int, placement: String) = false

    fun show(activity: Activity, adType: Int) = false

    fun show(activity: Activity, adType: Int, placement: String) = false

    fun destroy(adType: Int) = Unit

    fun getNativeAds(count: Int): List<NativeAd> = emptyList()
}
