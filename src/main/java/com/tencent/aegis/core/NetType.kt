package com.tencent.aegis.core

/**
 * value is what uploads carry as netType.
 */
enum class NetType(val value: Int) {
    /**
     * The only constant here; its value 0 is what gets sent.
     */
    other(0)
}
