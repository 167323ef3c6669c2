/*
 * Singleton entry point for logging and custom events. init builds one AegisConfig from the user
 * config, a millisecond-timestamp session id and the current values of the three config
 * properties. It then creates a log chain and an event chain, both given that config and the
 * current logcat. Each logging and event method calls assertInit first, so a call before init
 * throws. Reassigning the config properties or logcat after init does not change the config or
 * chains already built.
 */
package com.tencent.aegis.core

import com.tencent.aegis.core.events.AegisEvent
import com.tencent.aegis.core.events.UploadEventsChain
import com.tencent.aegis.core.proxy.UploadLogChain
import com.tencent.aegis.core.proxy.UploadLogRequest

object Aegis {

    const val TAG = "aegis"

    /**
     * Set only by init and never reset, so a second init call rebuilds the config and both chains
     * under a new session id.
     */
    private var isInit = false

    private lateinit var aegisConfig: AegisConfig

    private lateinit var uploadLogChain: UploadLogChain

    private lateinit var uploadEventChain: UploadEventsChain

    private fun assertInit() {
        if (!isInit) throw Exception("please call init first")
    }

    @JvmStatic
    var uploadConfig = AegisConfigFactory.defaultUploadConfig()
    @JvmStatic
    var logConfig = AegisConfigFactory.defaultLogConfig()
    @JvmStatic
    var customEventConfig = AegisConfigFactory.defaultCustomEventConfig()

    /**
     * 对外暴露底层实现
     */
    @JvmStatic
    var logcat: ILogcat = defaultLogcat
        set(value) {
            field = value
            // Keeps debugLogcat pointing at the same logger, so internal messages such as the init
            // message go through the replacement.
            debugLogcat = value
        }

    @JvmStatic
    fun init(userConfig: AegisUserConfig) {
        isInit = true
        // The session id is the init time in milliseconds as a string, so each init call starts a
        // distinct session.
        val sessionId = System.currentTimeMillis().toString()
        aegisConfig = AegisConfig(sessionId, userConfig, logConfig, customEventConfig, uploadConfig)
        uploadLogChain = UploadLogChain(aegisConfig, logcat)
        uploadEventChain = UploadEventsChain(aegisConfig, logcat)
        debugLogcat.d(TAG, "init done")
    }

    @JvmStatic
    fun init(appId: String, deviceId: String) {
        init(AegisUserConfig(appId, deviceId))
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        assertInit()
        // The shown levels are 1 for debug, 2 for info, 4 for error and 8 for fatal.
        uploadLogChain.uploadLog(UploadLogRequest(tag, msg, 4))
    }

    @JvmStatic
    fun setUin(uin: String) {
        assertInit()
        // Changes the user config object in place, which is the same object held by the
        // aegisConfig passed to both chains.
        aegisConfig.userConfig.uin = uin
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        assertInit()
        uploadLogChain.uploadLog(UploadLogRequest(tag, msg, 1))
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        assertInit()
        uploadLogChain.uploadLog(UploadLogRequest(tag, msg, 2))
    }

    @JvmStatic
    fun fatal(tag: String, msg: String) {
        assertInit()
        uploadLogChain.uploadLog(UploadLogRequest(tag, msg, 8))
    }

    /**
     * 自定义上报数据最多三个字段
     */
    fun event(name: String, ext1: String?, ext2: String?, ext3: String?) {
        assertInit()
        // Wraps the single event in a one-element list, so it takes the same path as events.
        uploadEventChain.reportEvents(listOf(AegisEvent(name, ext1, ext2, ext3)))
    }

    /**
     * 自定义上报数据最多三个字段
     */
    fun events(events: List<AegisEvent>) {
        assertInit()
        uploadEventChain.reportEvents(events)
    }

    /**
     * Logs under the library's own TAG with a level supplied by the caller, which is passed
     * through unchecked.
     */
    fun reEntry(msg: String, selfLogLevel: Int) {
        assertInit()
        uploadLogChain.uploadLog(UploadLogRequest(TAG, msg, selfLogLevel))
    }
}
