/*
 * Echoes every request to the given logcat, level 2 as info, 4 as error and all others as debug,
 * then returns the list unchanged so the chain continues.
 */
package com.tencent.aegis.core.proxy

import com.tencent.aegis.core.ILogcat
import com.tencent.aegis.core.IUploadInterceptor

class LogcatInterceptor(private val logcat: ILogcat) : IUploadInterceptor<UploadLogRequest> {
    override fun process(requestList: List<UploadLogRequest>): List<UploadLogRequest> {
        requestList.forEach {
            when (it.logLevel) {
                2 -> logcat.i(it.tag, it.msg)
                4 -> logcat.e(it.tag, it.msg)
                else -> logcat.d(it.tag, it.msg)
            }
        }
        return requestList
    }
}
