/*
 * Wraps an optional ThreadPoolExecutor as a private value in a data class.
 */
package com.tencent.aegis.core

import java.util.concurrent.ThreadPoolExecutor

data class UploadConfig(
        private val threadPoolExecutor: ThreadPoolExecutor?
)
