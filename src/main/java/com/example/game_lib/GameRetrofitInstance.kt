/*
 * Builds the app's single Retrofit service, backed by an OkHttp client with a 10 MB disk cache.
 * init must be called once with a Context before service is first read, because the lazy builder
 * reads httpClient. When the device is offline, requests are served from cache. Network responses
 * are rewritten to stay cacheable for one hour.
 */
package com.example.game_lib

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object GameRetrofitInstance {
    /**
     * Created on first access under a lock, so concurrent first reads share one instance; reading
     * it before init throws UninitializedPropertyAccessException.
     */
    private val serviceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder()
            .baseUrl("https://pub.gamezop.com/v3/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
            .create(GameRequestInterface::class.java)
    }

    val service: GameRequestInterface
        get() = serviceLazy.value

    private lateinit var httpClient : OkHttpClient

    fun init(context: Context) {
        // Repeated calls keep the first client and cache.
        if (::httpClient.isInitialized) return

        val cacheSize = 10 * 1024 * 1024L // 10 MB
        val cache = Cache(File(context.cacheDir, "http_cache"), cacheSize)

        val offlineCacheControlInterceptor = Interceptor { chain ->
            var request = chain.request()
            // When offline, a response cached within the last seven days is accepted even if
            // stale; with nothing cached, OkHttp answers with a 504 instead of using the network.
            if (!GameThemeUtils.isOnline()) {
                val cacheControl = CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(7, TimeUnit.DAYS)
                    .build()
                request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build()
            }
            chain.proceed(request)
        }

        // As a network interceptor this runs only for responses fetched from the network, before
        // the cache stores them. It replaces the server's Cache-Control with max-age=3600, so a
        // repeat within the hour can be served from cache.
        val cacheControlInterceptor = Interceptor { chain ->
            val response = chain.proceed(chain.request())

            val cacheControl = CacheControl.Builder()
                .maxAge(1, TimeUnit.HOURS)
                .build()

            response.newBuilder()
                .header("Cache-Control", cacheControl.toString())
                .build()
        }

        httpClient = OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(offlineCacheControlInterceptor)
            .addNetworkInterceptor(cacheControlInterceptor)
            .build()
    }

}
