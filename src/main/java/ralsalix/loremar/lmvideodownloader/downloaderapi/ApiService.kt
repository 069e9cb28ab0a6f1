/*
 * Declares Retrofit POST calls that send a caller-built body to a per-platform path and decode the
 * reply into ApiVideoModel; each is a suspend function, so it must run in a coroutine.
 */
package ralsalix.loremar.lmvideodownloader.downloaderapi

import androidx.annotation.Keep
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Keeps shrinking from removing or renaming this interface, which Retrofit reads by reflection.
 */
@Keep
interface ApiService {
    @POST("twitter/download")
    suspend fun getTwitterPostData(@Body requestBody: RequestBody): ApiVideoModel

    @POST("snapchat/download/post")
    suspend fun getSnapChatPostData(@Body requestBody: RequestBody): ApiVideoModel

    @POST("instagram/download/post")
    suspend fun getInstagramPostData(@Body requestBody: RequestBody): ApiVideoModel

    @POST("facebook/download/video")
    suspend fun getFaceBookPostData(@Body requestBody: RequestBody): ApiVideoModel
    @POST("tiktok/download/video")
    suspend fun getTikTokChatPostData(@Body requestBody: RequestBody): ApiVideoModel
}
