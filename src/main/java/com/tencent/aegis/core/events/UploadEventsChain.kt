package com.tencent.aegis.core.events

import com.tencent.aegis.core.AegisConfig
import com.tencent.aegis.core.ILogcat
import com.tencent.aegis.core.IUploadInterceptor

class UploadEventsChain(aegisConfig: AegisConfig, logcat: ILogcat) {

    /**
     * Order matters: the whitelist gate runs first, then caching before the HTTP step, so the
     * HTTP step only sees full batches.
     */
    private val innerInterceptors = ArrayList<IUploadInterceptor<AegisEvent>>(2)

    init {
        innerInterceptors.apply {
            add(EventWhiteListInterceptor(aegisConfig))
            add(EventCacheInterceptor(aegisConfig))
            add(EventHttpInterceptor(aegisConfig, logcat))
        }
    }


    /**
     * Each interceptor receives what the one before it returned; an empty list stops any sending.
     */
    fun reportEvents(events : List<AegisEvent>) {
        var req = events
        for (interceptor in innerInterceptors) {
            req = interceptor.process(req)
        }
    }
}
