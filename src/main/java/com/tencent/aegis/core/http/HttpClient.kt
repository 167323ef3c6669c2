/*
 * Holds one shared OkHttpClient and builds the common HTTPS base URL for aegis.qq.com, carrying
 * the app, user, session, version and network-type values from AegisConfig as query parameters.
 */
package com.tencent.aegis.core.http

import com.tencent.aegis.core.AegisConfig

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

object HttpClient {
    val client: OkHttpClient = OkHttpClient()
}

/**
 * Each call returns a new builder, so callers can append their own path segments to it.
 */
fun AegisConfig.urlBuilder(): HttpUrl.Builder =
    with(HttpUrl.Builder()) {
        scheme("https")
        host("aegis.qq.com")
        addQueryParameter("id", userConfig.appid)
        addQueryParameter("uin", userConfig.uin)
        addQueryParameter("aid", userConfig.aid)
        addQueryParameter("sessionId", sessionId)
        addQueryParameter("version", userConfig.version)
        addQueryParameter("netType", userConfig.netType.value.toString())
        this
    }
