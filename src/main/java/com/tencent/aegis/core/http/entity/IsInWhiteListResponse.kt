/*
 * The shape of a reply whose result object holds a single isInWhiteList flag.
 */
package com.tencent.aegis.core.http.entity

data class IsInWhiteListResponse(val result: Result) {
    data class Result(val isInWhiteList: Boolean)
}
