/*
 * Retrofit API: a GET on games with an id query, returning a nullable Root.
 */
package com.example.game_lib

import retrofit2.http.GET
import retrofit2.http.Query

interface GameRequestInterface {
    @GET("games")
    suspend fun getUser(@Query("id")id : String): Root?
}
