/*
 * Defines a step that takes a batch of items and returns the batch to pass on.
 */
package com.tencent.aegis.core

interface IUploadInterceptor<T> {
    fun process(request: List<T>): List<T>

}
