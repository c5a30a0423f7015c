// Stand-in for Yandex Metrica (an analytics service, not rebuilt): events go to the log, tag YandexMetrica.
package com.yandex.metrica

import android.app.Application
import android.content.Context
import android.util.Log

class YandexMetricaConfig {
    class Builder {
        fun build() = YandexMetricaConfig()
    }

    companion object {
        fun newConfigBuilder(apiKey: String) = Builder()
    }
}

object YandexMetrica {
    fun activate(context: Context, config: YandexMetricaConfig) {}
    fun enableActivityAutoTracking(application: Application) {}
    fun reportEvent(event: String) {
        Log.i("YandexMetrica", event)
    }
}
