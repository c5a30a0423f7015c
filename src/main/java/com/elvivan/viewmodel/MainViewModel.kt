/*
 * Passes RestProvider's LiveData results on to fresh LiveData objects for the UI and keeps the
 * current page of the mod list. Each method observes the provider's LiveData with observeForever
 * and re-posts the values that are not null. getMods resets paging to page 1, and getNextMods asks
 * for the following page, moving the counter only when a list arrives.
 */
package com.elvivan.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.solrovex.maps.model.Apk
import com.solrovex.maps.model.Mod

class MainViewModel(context: Context) : BaseViewModel(context) {
    var context: Context = context

    /**
     * Each call returns a fresh LiveData. Null results from the provider are dropped, so a null
     * leaves the returned LiveData without a value; getNextMods posts an empty list instead.
     */
    fun checkTds(url: String): MutableLiveData<String> {
        val mutableLiveData = MutableLiveData<String>()
        restProvider.checkTds(url).observeForever {
            if (it != null) {
                // postValue lets the provider deliver on any thread; observers of the returned
                // LiveData are called on the main thread.
                mutableLiveData.postValue(it)
            }
        }
        return mutableLiveData
    }

    fun getMod(mod: Mod): MutableLiveData<Mod>{
        val mutableLiveData = MutableLiveData<Mod>()
        restProvider.getMod(mod).observeForever {
            if (it != null){
                mutableLiveData.postValue(it)
            }
        }
        return  mutableLiveData
    }

    fun getApps(): MutableLiveData<ArrayList<Apk>>{
        val mutableLiveData = MutableLiveData<ArrayList<Apk>>()
        restProvider.getApps().observeForever {
            if (it != null){
                mutableLiveData.postValue(it)
            }
        }
        return  mutableLiveData
    }


    /**
     * The last page that loaded. getMods sets it to 1, and getNextMods raises it by one after each
     * page that is not null.
     */
    var page:Int = 1

    fun getMods(): MutableLiveData<ArrayList<Mod>>{
        page = 1
        val mutableLiveData = MutableLiveData<ArrayList<Mod>>()
        restProvider.getMods("",page).observeForever {list ->
            if (list != null){
                mutableLiveData.postValue(list)
            }
        }
        return  mutableLiveData
    }

    fun getNextMods(): MutableLiveData<ArrayList<Mod>>{
        val mutableLiveData = MutableLiveData<ArrayList<Mod>>()
        // Asks for page + 1 without changing page first. For example, with page 2 it fetches 3,
        // and page becomes 3 only if that result is not null, so a failed request is tried again
        // for the same page next time.
        restProvider.getMods("",page + 1).observeForever {list ->
            if (list != null){
                page++
                mutableLiveData.postValue(list)
            } else mutableLiveData.postValue(arrayListOf())
        }
        return  mutableLiveData
    }


    fun getTopMods(title: String): MutableLiveData<ArrayList<Mod>>{
        val mutableLiveData = MutableLiveData<ArrayList<Mod>>()
        restProvider.getTopMods(title).observeForever {
            if (it != null){
                mutableLiveData.postValue(it)
            }
        }
        return  mutableLiveData
    }

}
