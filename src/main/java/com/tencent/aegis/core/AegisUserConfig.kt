package com.tencent.aegis.core

/**
 * appid and aid are fixed after construction; the other fields stay mutable for later updates.
 */
data class AegisUserConfig(
        val appid: String, // * required 申请应用id
        val aid: String, // * required 用户设备标识
        var uin: String = "", // * optinal 用户登录账号
        var version: String = "", // * optinal 版本号
        var isDebug: Boolean = false, // * optional 是否为debug版本，默认false
        var netType: NetType = NetType.other // * optinal 设备当前网络类型
)
