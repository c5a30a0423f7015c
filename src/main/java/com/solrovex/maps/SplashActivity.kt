/*
 * Acts as a gate screen. Once Google Play services is available, it initializes Mobile Ads and
 * asks MainViewModel.checkTds for a string, then branches on which substring that string contains.
 * The first branch sets App.showAdLink and App.com and loads a native ad into native1. It moves on
 * four seconds after the ad binds, or at once if the ad fails. The second branch sets App.ru and
 * waits for the interstitial load before showing it. Any other string clears showAdLink and goes
 * straight on. The progress bar advances at each stage, and every branch ends by opening
 * MainActivity and finishing.
 */
package com.solrovex.maps

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.elvivan.viewmodel.BaseViewModelFactory
import com.elvivan.viewmodel.MainViewModel
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Without Play services the activity finishes without ever opening MainActivity.
        if (checkGooglePlayServiceAvailability()) {
            MobileAds.initialize(this)
            progress.setProgress(30)
            viewModel.checkTds("http://203.0.113.7/jur").observeForever {
                progress.setProgress(40)


                // The checks are substring matches tested in order, so a string containing both
                // markers takes this first branch.
                if (it.contains("www.google.com/")) {
                    App.showAdLink = true
                    progress.setProgress(60)
                    App.com = true

                    // The native ad unit ID comes from the nativ string resource.
                    val adLoader = AdLoader.Builder(this, resources.getString(R.string.nativ))
                        .forUnifiedNativeAd { ad: UnifiedNativeAd ->
                            progress.setProgress(90)
                            native1.visibility = View.VISIBLE
                            native1.setNativeAd(ad)
                            // MainActivity opens only 4000 ms after the ad is bound, so the ad
                            // stays on screen at least that long.
                            Handler().postDelayed({
                                progress.setProgress(100)

                                startActivity(Intent(this, MainActivity::class.java))
                                finish()
                            }, 4000)
                        }
                        .withAdListener(object : AdListener() {
                            // On failure the splash moves on immediately instead of waiting for an
                            // ad that will not arrive.
                            override fun onAdFailedToLoad(errorCode: Int) {

                                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                                finish()

                            }
                        }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
                    adLoader.loadAd(AdRequest.Builder().build())
                    // The empty observer just starts the interstitial load here; nothing waits on
                    // it.
                    App.loadInter().observeForever { }

                } else if (it.contains("www.google.ru/")) {
                    App.showAdLink = true
                    App.ru = true
                    // Navigation waits for this load result: MainActivity is started, then the
                    // interstitial is shown, then the splash finishes.
                    App.loadInter().observeForever {
                        progress.setProgress(100)

                        startActivity(Intent(this, MainActivity::class.java))
                        App.showInter()
                        finish()
                    }
                } else {
                    progress.setProgress(100)
                    App.showAdLink = false
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))

                    finish()
                }
            }


        } else
            finish()
    }

    // Returns true only for ConnectionResult.SUCCESS; any other status, such as an update being
    // required, counts as unavailable.
    fun checkGooglePlayServiceAvailability(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        return googleApiAvailability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    }

    // Uses the same factory pattern as MainActivity and is created lazily on its first use in
    // onCreate.
    val viewModel by lazy {
        ViewModelProviders.of(this@SplashActivity, BaseViewModelFactory {
            MainViewModel(applicationContext)
        })
            .get(MainViewModel::class.java)
    }
}
