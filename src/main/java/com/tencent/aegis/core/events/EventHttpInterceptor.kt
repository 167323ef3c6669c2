package com.tencent.aegis.core.events

import com.google.gson.Gson
import com.tencent.aegis.core.AegisConfig
import com.tencent.aegis.core.ILogcat
import com.tencent.aegis.core.IUploadInterceptor
import com.tencent.aegis.core.http.HttpClient
import com.tencent.aegis.core.http.urlBuilder
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * 事件上报拦截器，请求结果回调 Debug 输出
 */
class EventHttpInterceptor(private val aegisConfig: AegisConfig,
                           private val logcat: ILogcat) : IUploadInterceptor<AegisEvent> {

    private val tag = "Event"
    private val gson = Gson()
    private val failCacheList : CopyOnWriteArrayList<AegisEvent> = CopyOnWriteArrayList()

    override fun process(request: List<AegisEvent>): List<AegisEvent> {
        if (request.isEmpty()) {
            return request
        }

        // Events that failed earlier ride along with this batch, so its success can clear them.
        val full = if (!failCacheList.isEmpty()) request + failCacheList else request

        val httpRequest = Request.Builder()
                .url(aegisConfig.urlBuilder()
                        .addPathSegment("collect")
                        .addPathSegment("events")
                        .addQueryParameter("payload",gson.toJson(full))
                        .build())
                .build()

        // The call is asynchronous; process returns before the outcome is known.
        HttpClient.client.newCall(httpRequest)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call,e: IOException) {
                        logcat.e(tag, e.toString())
                        // 如果策略要求在失败后本地存储，则将上传失败的事件缓存下来
                        if (aegisConfig.customEventConfig.uploadStrategy.needStorage) {
                            // Only the new request is cached, not the earlier failures resent with
                            // it, so those are not added twice.
                            failCacheList.addAll(request)
                        }
                    }

                    override fun onResponse(call: Call,response: Response) {
                        // The body is never read, so the response is closed at once; an error
                        // status counts as a failure.
                        response.close()
                        if (!response.isSuccessful) {
                            onFailure(call, IOException("HTTP " + response.code + " " + response.message))
                            return
                        }
                        logcat.d(tag, "success:+" + response.message)
                        // A success drops only the cached failures that were sent with this batch.
                        failCacheList.removeAll(full)
                    }
                })

        // The next interceptor gets the batch whether or not the upload later succeeds.
        return request
    }
}
