package com.tencent.aegis.core

/**
 * Debug logs stay local, info logs wait in the cache, error and fatal logs go at once; events are
 * batched and kept when an upload fails.
 */
object AegisConfigFactory {

    fun defaultUploadConfig() = UploadConfig(null)

    /**
     * Each call builds new strategy objects, so changing a returned config leaves later defaults
     * alone.
     */
    fun defaultLogConfig() = LogConfig(
        debug = AegisUploadStrategy(AegisUploadStrategy.NOT, isWhiteOnly = false, needStorage = false),
        info = AegisUploadStrategy(AegisUploadStrategy.DELAY, isWhiteOnly = false, needStorage = false),
        error = AegisUploadStrategy(AegisUploadStrategy.IMMEDIATELY, isWhiteOnly = false, needStorage = false),
        fatal = AegisUploadStrategy(AegisUploadStrategy.IMMEDIATELY, isWhiteOnly = false, needStorage = false)
    )

    /**
     * Only custom events get needStorage true; every log level has it false.
     */
    fun defaultCustomEventConfig() =
        CustomEventConfig(AegisUploadStrategy(AegisUploadStrategy.DELAY, isWhiteOnly = false, needStorage = true))
}
