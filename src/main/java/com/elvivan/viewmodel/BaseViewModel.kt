/*
 * Gives every subclass its own RestProvider; the context parameter is not stored.
 */
package com.elvivan.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ads.asus.mkd.rest.RestProvider

open class BaseViewModel (context: Context) : ViewModel() {
    var restProvider: RestProvider = RestProvider()
}
