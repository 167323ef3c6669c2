/*
 * Sets the custom event upload strategy, with cacheCount defaulting to 5.
 */
package com.tencent.aegis.core

data class CustomEventConfig(val uploadStrategy: AegisUploadStrategy, val cacheCount: Int = 5)
