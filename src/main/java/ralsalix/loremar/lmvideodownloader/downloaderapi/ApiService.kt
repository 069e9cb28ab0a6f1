package ralsalix.loremar.lmvideodownloader.downloaderapi

import androidx.annotation.Keep
import aq.a_2
import aq.o_2
import oo.z_2

@Keep
interface ApiService {
    @o_2("twitter/download")
    suspend fun getTwitterPostData(@a_2 requestBody: z_2): ApiVideoModel

    @o_2("snapchat/download/post")
    suspend fun getSnapChatPostData(@a_2 requestBody: z_2): ApiVideoModel

    @o_2("instagram/download/post")
    suspend fun getInstagramPostData(@a_2 requestBody: z_2): ApiVideoModel

    @o_2("facebook/download/video")
    suspend fun getFaceBookPostData(@a_2 requestBody: z_2): ApiVideoModel
    @o_2("tiktok/download/video")
    suspend fun getTikTokChatPostData(@a_2 requestBody: z_2): ApiVideoModel
}
