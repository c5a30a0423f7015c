package com.ads.asus.mkd.rest

import androidx.lifecycle.MutableLiveData
import com.solrovex.maps.model.Apk
import com.solrovex.maps.model.Mod
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each call returns a LiveData that gets the response body, or null when the call fails.
 */
class RestProvider {
    private val api = RestApi.create()

    // RestApi follows no redirect: where the TDS redirects to is in Location.
    fun checkTds(url: String) = enqueue(api.checkTds(url)) { it.headers()["Location"] ?: it.body() }

    fun getMod(mod: Mod) = enqueue(api.getPage(mod))

    fun getApps() = enqueue(api.getApps())

    fun getMods(sort: String, page: Int) = enqueue(api.getAllAddons(sort, page))

    fun getTopMods(title: String) = enqueue(api.getTopAddons(title))

    private fun <T> enqueue(call: Call<T>, value: (Response<T>) -> T? = { it.body() }): MutableLiveData<T?> {
        val mutableLiveData = MutableLiveData<T?>()
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) = mutableLiveData.postValue(value(response))
            override fun onFailure(call: Call<T>, t: Throwable) = mutableLiveData.postValue(null)
        })
        return mutableLiveData
    }
}
