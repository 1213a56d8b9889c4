/*
 * Declares the Retrofit calls for reverse geocoding, forward geocoding and weather observations.
 * Forward geocoding sends its key in an Authorization header, while the other two send it as a
 * query parameter.
 */
package com.zenlara.mentor.network.api

import com.zenlara.mentor.network.model.HereMapAddressModel
import com.zenlara.mentor.network.model.Weather
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface HereMapContextAccessManager {

    /**
     * The parameter named Authorization is sent as the apiKey query value, and the fixed limit=1
     * asks for a single result.
     */
    @GET("revgeocode?limit=1&lang=en-US")
    fun getAddressFromLocation(@Query("apiKey") Authorization: String, @Query("at") latAndLong: String): Call<HereMapAddressModel>

    @GET("geocode")
    fun getUserGeocodeLocation(@Header("Authorization") Authorization: String, @Query("q") address: String): Call<HereMapAddressModel>

    @GET("report.json?product=observation&oneobservation=true")
    fun getWeatherData(@Query("latitude") latitude: String , @Query("longitude") longitude: String,@Query("apiKey") apiKey : String): Call<Weather>

}
