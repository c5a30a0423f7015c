/*
 * Wraps a native ad layout in a FrameLayout and fills it from a UnifiedNativeAd. setNativeAd
 * writes the headline, body and call to action into their TextViews. It registers each TextView
 * with the ad view before handing the ad over.
 */
package com.solrovex.maps.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.solrovex.maps.R

class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Inflated with attachToRoot false, so init adds it as this layout's child.
     */
    private val adView = LayoutInflater.from(context).inflate(R.layout.native_template, this, false) as UnifiedNativeAdView

    init {
        addView(adView)
    }

    fun setNativeAd(ad: UnifiedNativeAd) {
        adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline).apply { text = ad.headline }
        adView.bodyView = adView.findViewById<TextView>(R.id.ad_body).apply { text = ad.body }
        adView.callToActionView = adView.findViewById<TextView>(R.id.ad_call_to_action).apply { text = ad.callToAction }
        adView.setNativeAd(ad)
    }
}
