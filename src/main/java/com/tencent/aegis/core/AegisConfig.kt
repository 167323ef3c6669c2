/*
 * Holds the session id and the user, log, custom event and upload configs given to both chains.
 * platform is always "1" and, being outside the constructor, is ignored by equals and copy.
 */
package com.tencent.aegis.core

data class AegisConfig(
        val sessionId: String,
        /**
         * 用户配置
         */
        val userConfig: AegisUserConfig,
        val logConfig: LogConfig,
        val customEventConfig: CustomEventConfig,
        val uploadConfig: UploadConfig
) {
    val platform: String = "1"

}
