// Stand-in for Google Mobile Ads, with only the members the app calls: an ad loads on the main looper
// when the device has an active network, else fails with code 2.
package com.google.android.gms.ads

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

object MobileAds {
    fun initialize(context: Context) {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
}

internal fun load(context: Context, loaded: () -> Unit, failed: () -> Unit) {
    val online = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true
    Handler(Looper.getMainLooper()).post(if (online) loaded else failed)
}

class AdLoader(private val builder: Builder) {
    fun loadAd(request: AdRequest) = load(builder.context,
        { builder.onAd(UnifiedNativeAd("Sample ad", "Placeholder ad", "Open")) }, { builder.listener?.onAdFailedToLoad(2) })

    class Builder(val context: Context, adUnitId: String) {
        var onAd: (UnifiedNativeAd) -> Unit = {}
        var listener: AdListener? = null
        fun forUnifiedNativeAd(onAd: (UnifiedNativeAd) -> Unit) = apply { this.onAd = onAd }
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun build() = AdLoader(this)
    }
}

class InterstitialAd(private val context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false

    fun loadAd(request: AdRequest) = load(context, { isLoaded = true; adListener?.onAdLoaded() }, { adListener?.onAdFailedToLoad(2) })

    /**
     * In this stub, show clears isLoaded and fires onAdOpened and then onAdClosed at once, while
     * the real InterstitialAd displays the ad and reports onAdClosed only when the user dismisses
     * it.
     */
    fun show() {
        isLoaded = false
        adListener?.onAdOpened()
        adListener?.onAdClosed()
    }
}
