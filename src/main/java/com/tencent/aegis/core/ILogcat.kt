/*
 * ILogcat lets the SDK's debug output be replaced. defaultLogcat passes each level straight to
 * android.util.Log with the caller's tag, and debugLogcat starts out pointing at it.
 */
package com.tencent.aegis.core

import android.util.Log

interface ILogcat {
    fun d(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun e(tag: String, msg: String)
}

val defaultLogcat: ILogcat = object : ILogcat {
    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

/**
 * The SDK's own debug output; Aegis.logcat keeps it in step.
 */
var debugLogcat: ILogcat = defaultLogcat
