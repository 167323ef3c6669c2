/*
 * Holds events in a thread-safe list and releases them as one batch once the held count reaches
 * the configured cacheCount. An empty request, or an IMMEDIATELY strategy, passes straight through
 * untouched. An empty return tells later interceptors that there is nothing to send yet.
 */
package com.tencent.aegis.core.events

import com.tencent.aegis.core.AegisConfig
import com.tencent.aegis.core.AegisUploadStrategy
import com.tencent.aegis.core.CustomEventConfig
import com.tencent.aegis.core.IUploadInterceptor
import java.util.concurrent.CopyOnWriteArrayList

/**
 *  事件缓存拦截器
 *  缓存事件，直到达到缓存数量后一并交给下一个处理
 */
class EventCacheInterceptor(aegisConfig: AegisConfig): IUploadInterceptor<AegisEvent>{

    private val cacheList : CopyOnWriteArrayList<AegisEvent> = CopyOnWriteArrayList()
    private val eventConfig : CustomEventConfig = aegisConfig.customEventConfig
    override fun process(request: List<AegisEvent>): List<AegisEvent> {
        // 如果上报方式为实时上报，或者请求对象为空，不做拦截交给下一个处理
        if (request.isEmpty() || eventConfig.uploadStrategy.uploadStrategy == AegisUploadStrategy.IMMEDIATELY) {
            return request
        } else {
            cacheList.addAll(request)
            // For example, with cacheCount 10, 7 events held and 4 arriving, the count is 11,
            // which is at least 10, so all 11 are returned and the list is emptied.
            return if (cacheList.size >= eventConfig.cacheCount) {
                cacheList.toList().apply {
                    cacheList.clear()
                }
            } else {
                emptyList()
            }
        }
    }


}
