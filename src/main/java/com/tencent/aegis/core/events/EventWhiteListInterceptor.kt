/*
 * Gates events on a fetched whitelist status, but only when the strategy is white-only. While the
 * status is NONE or REQUESTING, events are held in a thread-safe cache. Once the status is IN,
 * cached events go out ahead of the next batch, while OUT or ERROR drops both the batch and the
 * cache. The loader callback and process share this cache, so held events can leave either through
 * Aegis.events when the status turns IN or together with a later batch.
 */
package com.tencent.aegis.core.events

import com.tencent.aegis.core.Aegis
import com.tencent.aegis.core.AegisConfig
import com.tencent.aegis.core.IUploadInterceptor
import com.tencent.aegis.core.http.WhitelistLoader
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 白名单拦截器，过滤不在白名单上报的事件
 */
class EventWhiteListInterceptor(private val aegisConfig: AegisConfig): IUploadInterceptor<AegisEvent>{

    private val whiteListLoader : WhitelistLoader
    private val cacheRequestList : MutableList<AegisEvent>

    init {
        cacheRequestList = CopyOnWriteArrayList()
        // The callback acts only on IN and OUT, and any other status leaves the cache as it is.
        whiteListLoader = WhitelistLoader { status ->
            when(status) {
               WhitelistLoader.WhiteListStatus.IN -> {
                    // 当状态变为白名单后，将本地存储的白名单事件上报
                    if (cacheRequestList.isNotEmpty()) {
                        // Cached events are passed back through Aegis.events, whose pass through
                        // process clears the cache.
                        Aegis.events(cacheRequestList)
                    }
                }
                WhitelistLoader.WhiteListStatus.OUT -> {
                    // 当状态在白名单失败，则将本地存储的事件删掉
                    cacheRequestList.clear()
                }
                else -> {
                }
            }
        }
        // The fetch starts during construction, so the callback may run before the first call to
        // process.
        whiteListLoader.fetchWhiteList(aegisConfig)
    }

    override fun process(request: List<AegisEvent>): List<AegisEvent> {
        // request 为空或 上报方式为非只在白名单
        if (request.isEmpty() || !aegisConfig.customEventConfig.uploadStrategy.isWhiteOnly) {
            return request
        }

        return when(whiteListLoader.whiteListStatus) {
            // 未获取到白名单的状态，将请求缓存下来
            WhitelistLoader.WhiteListStatus.NONE , WhitelistLoader.WhiteListStatus.REQUESTING -> {
                cacheRequestList.addAll(request)
                emptyList()
            }
            // 当前只有在白名单状态才能让请求通过
            WhitelistLoader.WhiteListStatus.OUT, WhitelistLoader.WhiteListStatus.ERROR  -> {
                cacheRequestList.clear() // 清空事件
                emptyList()
            }
            else ->{
                // For example, two cached events and a batch of three give five events, with the
                // cached ones first.
                if (cacheRequestList.isNotEmpty()) {
                    cacheRequestList.toList().run {
                        cacheRequestList.clear()
                        this + request
                    }
                } else {
                    request
                }
            }
        }
    }
}
