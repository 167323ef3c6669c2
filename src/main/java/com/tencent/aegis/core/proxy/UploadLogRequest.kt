/*
 * Carries one log entry and maps its level to the matching LogConfig entry (2 info, 4 error, 8
 * fatal, anything else debug). The upload strategy and white-only flag are read from that entry.
 */
package com.tencent.aegis.core.proxy

import com.tencent.aegis.core.AegisUploadStrategy
import com.tencent.aegis.core.LogConfig

data class UploadLogRequest(
    val tag: String,
    val msg: String,
    val logLevel: Int
) {
    fun getLogStrategy(logConfig: LogConfig): AegisUploadStrategy {
        return when (logLevel) {
            2 -> logConfig.info
            4 -> logConfig.error
            8 -> logConfig.fatal
            else -> logConfig.debug
        }
    }

    fun getUploadStrategy(logConfig: LogConfig) = getLogStrategy(logConfig).uploadStrategy
    fun isWhiteOnly(logConfig: LogConfig) = getLogStrategy(logConfig).isWhiteOnly
}
