/*
 * Asks the server whether this app and user are on the whitelist and reports the outcome through a
 * listener. fetchWhiteList builds the request from the shared base URL and sets the status to
 * REQUESTING. The OkHttp callback later sets the status to IN or OUT. Each assignment to
 * whiteListStatus calls the listener with the new value, on whichever thread makes the assignment.
 */
package com.tencent.aegis.core.http

import com.google.gson.Gson
import com.tencent.aegis.core.AegisConfig
import com.tencent.aegis.core.http.entity.IsInWhiteListResponse

import java.io.IOException

import kotlin.properties.Delegates

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class WhitelistLoader(
    val listener: (whiteListStatus: WhiteListStatus) -> Unit
) {
    enum class WhiteListStatus {
        NONE,
        REQUESTING,
        ERROR,
        IN,
        OUT
    }

    /**
     * Only this class can change the status, so the listener sees every assignment, including
     * repeated ones.
     */
    var whiteListStatus by Delegates.observable(WhiteListStatus.NONE) { _, _, newValue ->
        listener(newValue)
    }
        private set


    fun fetchWhiteList(aegisConfig: AegisConfig) {
        val request = Request.Builder()
            .url(
                aegisConfig.urlBuilder()
                    .addPathSegment("aegis")
                    .addPathSegment("whitelist")
                    .build()
            )
            .build()

        whiteListStatus = WhiteListStatus.REQUESTING
        HttpClient.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                whiteListStatus = WhiteListStatus.OUT
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing body becomes an empty string, and any parse exception becomes null, so
                // both cases end in OUT below.
                val result = response.body?.string() ?: ""
                val whitelistResponse = try {
                    Gson().fromJson(result, IsInWhiteListResponse::class.java)
                } catch (e: Exception) {
                    null
                }
                if (whitelistResponse == null) {
                    whiteListStatus = WhiteListStatus.OUT
                    return
                }
                whiteListStatus =
                    if (whitelistResponse.result.isInWhiteList) WhiteListStatus.IN else WhiteListStatus.OUT


            }
        })
    }
}
