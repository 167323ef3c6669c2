/*
 * Holds log requests until the whitelist check finishes, then lets through only those the result
 * permits. Construction starts the fetch. While the status is NONE or REQUESTING, process caches
 * incoming requests and returns nothing. Once the status is IN or OUT, the next call returns the
 * new and cached requests and empties the cache. On ERROR the cache is emptied and nothing is
 * returned.
 */
package com.tencent.aegis.core.proxy

import com.tencent.aegis.core.Aegis
import com.tencent.aegis.core.AegisConfig
import com.tencent.aegis.core.IUploadInterceptor
import com.tencent.aegis.core.debugLogcat
import com.tencent.aegis.core.http.WhitelistLoader

import java.util.concurrent.CopyOnWriteArrayList

class WhiteListInterceptor(aegisConfig: AegisConfig) : IUploadInterceptor<UploadLogRequest> {
    private val cachedRequestList = CopyOnWriteArrayList<UploadLogRequest>()
    private val logConfig = aegisConfig.logConfig
    private val whiteListLoader: WhitelistLoader =
        WhitelistLoader {
            debugLogcat.d("aegis", "white list status :${it.name}")
            when (it) {
                WhitelistLoader.WhiteListStatus.ERROR -> {
                    cachedRequestList.clear()
                }

                WhitelistLoader.WhiteListStatus.IN -> {
                    Aegis.reEntry(
                        "white list change to IN",
                        SELF_LOG_LEVEL,
                    )
                }

                WhitelistLoader.WhiteListStatus.OUT -> {
                    Aegis.reEntry(
                        "white list change to OUT",
                        SELF_LOG_LEVEL,
                    )
                }

                else -> {}
            }
        }

    private companion object {
        private const val SELF_LOG_LEVEL = 100
    }

    init {
        whiteListLoader.fetchWhiteList(aegisConfig)
    }

    override fun process(requestList: List<UploadLogRequest>): List<UploadLogRequest> {
        // Level-100 requests are dropped here. Their only effect is the call itself, which
        // releases the cache once the status is decided.
        val originalNotSelfLogRequestList = requestList.filter { it.logLevel != SELF_LOG_LEVEL }
        // 查白没完成，缓存请求
        if (whiteListLoader.whiteListStatus == WhitelistLoader.WhiteListStatus.ERROR) {
            cachedRequestList.clear()
        } else if (whiteListLoader.whiteListStatus == WhitelistLoader.WhiteListStatus.REQUESTING
            || whiteListLoader.whiteListStatus == WhitelistLoader.WhiteListStatus.NONE
        ) {
            cachedRequestList.addAll(originalNotSelfLogRequestList)
        } else {
            val finalCachedRequest = ArrayList(cachedRequestList)
            cachedRequestList.clear()
            var finalRequestList =
                if (finalCachedRequest.isEmpty()) {
                    originalNotSelfLogRequestList
                } else {
                    originalNotSelfLogRequestList + finalCachedRequest
                }
            // Once decided, new requests first, then cached ones, are kept when the status is IN or
            // their level is not white-only.
            finalRequestList = finalRequestList.filter {
                // Example: with status OUT, a cached request whose level is white-only is dropped,
                // while one whose level is not white-only is returned. With IN, both are returned.
                whiteListLoader.whiteListStatus == WhitelistLoader.WhiteListStatus.IN || !it.isWhiteOnly(logConfig)
            }
            return finalRequestList
        }
        return emptyList()
    }
}
