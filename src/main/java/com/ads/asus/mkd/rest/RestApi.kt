/*
 * Declares the HTTP endpoints for mod pages, paged and top mod lists, search results and app
 * entries, and builds one shared Retrofit client for them. Callers get that client through
 * create(). It sets up OkHttp to log full bodies and not follow redirects, and pairs a scalars
 * converter for plain-string replies with a Gson converter for the model types.
 */
package com.ads.asus.mkd.rest

import com.solrovex.maps.model.Apk
import com.solrovex.maps.model.Mod
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface RestApi {

    /**
     * The Mod is serialised to a JSON body by Gson, and the reply is parsed back into a Mod.
     */
    @POST("/pageJurassic")
    fun getPage(@Body mod: Mod): Call<Mod>

    @GET("/modsJurassic")
    fun getAllAddons(@Query("sort") sort: String, @Query("page") page: Int): Call<ArrayList<Mod>>

    @GET("/modsJurassicTop")
    fun getTopAddons(@Query("title") title: String): Call<ArrayList<Mod>>

    @GET("/search")
    fun getSearch(@Query("s") search: String, @Query("page")  page: Int, @Query("offset") offset: Int): Call<ArrayList<Mod>>

    @GET
    fun checkTds(@Url url: String): Call<String>

    @GET("/apps")
    fun getApps(): Call<ArrayList<Apk>>


    companion object {
        var BASE_URL = "https://mods-api.example"

        @Volatile
        private var instance: RestApi? = null

        // Double-checked lazy creation: the volatile instance lets later calls skip the lock.
        // BASE_URL is read only on first creation, so changing it afterwards does not affect the
        // existing instance.
        fun create(): RestApi {
            return instance ?: synchronized(this) {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                val okHttpClient = OkHttpClient.Builder()
                // With redirects off, a 3xx status ends the call here instead of leading to a
                // second request.
                okHttpClient.followRedirects(false)
                okHttpClient.addInterceptor(loggingInterceptor)
                val client = okHttpClient.build()
                val retrofit = Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build()
                instance = retrofit.create(RestApi::class.java)
                instance
            }!!
        }
    }

}
