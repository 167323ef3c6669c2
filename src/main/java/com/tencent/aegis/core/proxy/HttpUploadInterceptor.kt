/*
 * Sends a batch of log requests as one GET to collect/logs under the configured base URL, with the
 * whole batch serialized by Gson into the payload query parameter. The call is enqueued on OkHttp,
 * so process returns at once, and the outcome is only written to debugLogcat.
 */
package com.tencent.aegis.core.proxy

import com.google.gson.Gson
import com.tencent.aegis.core.AegisConfig
import com.tencent.aegis.core.IUploadInterceptor
import com.tencent.aegis.core.debugLogcat
import com.tencent.aegis.core.http.HttpClient
import com.tencent.aegis.core.http.urlBuilder
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * 日志上报拦截器，把交给它的日志一次上报，请求结果回调 Debug 输出
 */
class HttpUploadInterceptor(private val aegisConfig: AegisConfig) : IUploadInterceptor<UploadLogRequest> {

    private val tag = "Log"
    private val gson = Gson()

    override fun process(requestList: List<UploadLogRequest>): List<UploadLogRequest> {
        // An empty batch sends nothing.
        if (requestList.isEmpty()) {
            return requestList
        }

        val httpRequest = Request.Builder()
                .url(aegisConfig.urlBuilder()
                        .addPathSegment("collect")
                        .addPathSegment("logs")
                        .addQueryParameter("payload", gson.toJson(requestList))
                        .build())
                .build()

        // enqueue runs the call on OkHttp's own threads. A failure is only logged, so this class
        // neither retries nor keeps the batch.
        HttpClient.client.newCall(httpRequest)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        debugLogcat.e(tag, e.toString())
                    }

                    override fun onResponse(call: Call, response: Response) {
                        debugLogcat.d(tag, "success:+" + response.message)
                        // Closing the response releases its connection; the body is never read.
                        response.close()
                    }
                })

        // The same list is handed back unchanged, whatever the upload later turns out to do.
        return requestList
    }
}
