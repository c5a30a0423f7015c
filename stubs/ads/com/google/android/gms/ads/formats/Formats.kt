// Stand-in for Google Mobile Ads' native ad formats: only the members the app calls.
package com.google.android.gms.ads.formats

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdOptions {
    class Builder {
        fun build() = NativeAdOptions()
    }
}

class UnifiedNativeAd(val headline: String, val body: String, val callToAction: String)

class UnifiedNativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var ad: UnifiedNativeAd? = null

    fun setNativeAd(ad: UnifiedNativeAd) {
        this.ad = ad
    }
}
