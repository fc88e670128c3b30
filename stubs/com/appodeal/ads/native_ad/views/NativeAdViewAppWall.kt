// Stand-in for the Appodeal native ad view: an empty frame, since the ad stand-in has no ads.
package com.appodeal.ads.native_ad.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.appodeal.ads.NativeAd

class NativeAdViewAppWall(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun showSponsored(show: Boolean) = Unit

    fun setNativeAd(nativeAd: NativeAd) = Unit
}
