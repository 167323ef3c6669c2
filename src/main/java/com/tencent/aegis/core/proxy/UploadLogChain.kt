/*
 * Runs a single log request through four interceptors in a fixed order: whitelist gating, logcat
 * echo, batching, then HTTP upload. Each stage receives the previous stage's output, so requests
 * held or dropped earlier never reach later stages, and the final result is discarded.
 */
package com.tencent.aegis.core.proxy

import com.tencent.aegis.core.AegisConfig
import com.tencent.aegis.core.ILogcat
import com.tencent.aegis.core.IUploadInterceptor

class UploadLogChain(aegisConfig: AegisConfig, logcat: ILogcat) {
    private val innerInterceptorList: List<IUploadInterceptor<UploadLogRequest>> =
        listOf(
            WhiteListInterceptor(aegisConfig),
            LogcatInterceptor(logcat),
            CacheInterceptor(aegisConfig),
            HttpUploadInterceptor(aegisConfig),
        )

    private fun uploadLog(requestList: List<UploadLogRequest>) {
        var finalRequestList = requestList
        innerInterceptorList.forEach {
            finalRequestList = it.process(finalRequestList)
        }
    }

    fun uploadLog(request: UploadLogRequest) {
        uploadLog(listOf(request))
    }

}
