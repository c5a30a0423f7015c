/*
 * Holds the app-wide ad state and analytics counters in a companion object. onCreate starts the
 * metrics SDK, opens the default shared preferences, restores the open and failure counters and
 * creates the interstitial. So preferences must be set before setOpenCount or setFailureCount
 * runs. loadInter reports each load result through LiveData and reloads after every close, while
 * showInter shows the ad only when showAdLink is on and an ad is loaded. loadNative keeps the
 * latest native ad for screens such as the dialog to show.
 */
package com.solrovex.maps

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class App : Application()  {
    companion object{
        lateinit var preferences: SharedPreferences

        var unifiedNativeAd: UnifiedNativeAd? = null
        var interstitialAd: InterstitialAd? = null

        var showAdLink = false
        var ru = false
        var showDialogs = false
        var com = false

        /**
         * Returns true only when the ad was really shown. With no interstitial, showAdLink off, or
         * nothing loaded, it returns false.
         */
        fun showInter() :Boolean{
            var showed = false
            interstitialAd?.let {
                if (showAdLink && it.isLoaded) {
                    it.show()
                    showed = true
                }
            }
            return showed
        }

        /**
         * Loads in the background. unifiedNativeAd is replaced only when a new ad arrives; the
         * empty listener leaves the old value, possibly null, in place on failure.
         */
        fun loadNative(context: Context){
            val adLoader = AdLoader.Builder(context, context.resources.getString(R.string.nativ))
                    .forUnifiedNativeAd{im: UnifiedNativeAd ->
                         unifiedNativeAd = im
                    }
                    .withAdListener(object : AdListener() {})
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()
            adLoader.loadAd(AdRequest.Builder().build())
        }

        fun initInter(context: Context) {
            interstitialAd = InterstitialAd(context)
            interstitialAd?.adUnitId = context.getString(R.string.inter_1)
        }

        /**
         * Posts false at once when showAdLink is off. If initInter has not run, the returned
         * LiveData never gets a value.
         */
        fun loadInter(): MutableLiveData<Boolean>{
            val mutableLiveData =  MutableLiveData<Boolean>()
            interstitialAd?.let {
                if (showAdLink){
                    it.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            mutableLiveData.postValue(false)
                            // Every load failure adds one to the stored failure total.
                            setFailureCount(1)
                        }
                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            mutableLiveData.postValue(true)
                        }

                        override fun onAdOpened() {
                            super.onAdOpened()
                            // Each time an ad is opened, one is added to the stored open total.
                            setOpenCount(1)
                        }

                        override fun onAdClosed() {
                            super.onAdClosed()
                            // Starts the next load as soon as an ad is closed. The empty observer
                            // only subscribes to the new LiveData, and that call sets a fresh
                            // listener on the same interstitial.
                            loadInter().observeForever {}

                        }
                    }
                    it.loadAd(AdRequest.Builder().build())
                }else {
                    mutableLiveData.postValue(false)
                }

            }
            return mutableLiveData
        }
        private var openCount = 0
        private var failureCount = 0

        fun setOpenCount(openCount: Int){
            App.openCount += openCount
            preferences.edit().putInt("open_count", App.openCount).apply()
            // Events are sent only for the 1st, 3rd and 4th opening, counted across launches
            // because onCreate restores the total. For example, a stored 2 plus one opening gives
            // 3 and sends openAd-3.
            if (App.openCount == 1 || App.openCount == 3 || App.openCount == 4){
                YandexMetrica.reportEvent("openAd-"+App.openCount)
            }
        }

        fun setFailureCount(failureCount: Int){
            App.failureCount += failureCount
            preferences.edit().putInt("failureCount", App.failureCount).apply()
            // Unlike openings, every failure is reported, tagged with the running total.
            YandexMetrica.reportEvent("failureAd-"+App.failureCount)

        }
    }


    override fun onCreate() {
        super.onCreate()
        // Creating an extended library configuration.
        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(applicationContext, config)
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this)

        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Restored before any ad loads, so the counts carry on across launches.
        openCount = preferences.getInt("open_count", 0)
        failureCount = preferences.getInt("failureCount", 0)
        initInter(this)
    }
}
