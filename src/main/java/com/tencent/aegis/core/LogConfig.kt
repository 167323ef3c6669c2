/*
 * Holds one AegisUploadStrategy for each log level: debug, info, error and fatal.
 */
package com.tencent.aegis.core

data class LogConfig(
        val debug : AegisUploadStrategy,
        val info : AegisUploadStrategy,
        val error : AegisUploadStrategy,
        val fatal : AegisUploadStrategy
)
