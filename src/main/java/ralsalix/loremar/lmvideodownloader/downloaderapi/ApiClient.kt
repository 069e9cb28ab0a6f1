package ralsalix.loremar.lmvideodownloader.downloaderapi

import androidx.preference.PreferenceManager
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import ralsalix.loremar.lmvideodownloader.LMvdApp
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit client of the download API. Its address is the setting "downloader_api_base_url"
 * in the default shared preferences, or DEFAULT_BASE_URL when none is set.
 */
object ApiClient {
    const val BASE_URL_KEY = "downloader_api_base_url"
    const val DEFAULT_BASE_URL = "https://download-api.example/"

    private var builtFor: String? = null
    private var service: ApiService? = null

    /** Built on first use and again whenever the setting names another address. */
    val retrofitService: ApiService
        @Synchronized get() {
            val context = LMvdApp.getInstance()
            val baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(BASE_URL_KEY, DEFAULT_BASE_URL)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL
            service?.let { if (builtFor == baseUrl) return it }
            return Retrofit.Builder()
                .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
                .also { service = it; builtFor = baseUrl }
        }
}

/**
 * The JSON body of an API request: {"url": the post link}.
 */
fun RequestBody.Companion.fromUrlBody(urlBody: UrlBody): RequestBody =
    Gson().toJson(mapOf("url" to urlBody.url)).toRequestBody("application/json".toMediaType())
