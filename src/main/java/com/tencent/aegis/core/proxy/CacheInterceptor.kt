/*
 * Holds back DELAY log requests and releases them in one batch. process passes IMMEDIATELY
 * requests on at once, adds DELAY requests to a shared cache and starts a five-second timer. When
 * the cache would reach ten entries, or a request of level 101 arrives, it cancels the timer and
 * returns the new requests followed by the whole cache. The timer's only action is to issue such a
 * level-101 request through Aegis.reEntry.
 */
package com.tencent.aegis.core.proxy

import com.tencent.aegis.core.Aegis
import com.tencent.aegis.core.AegisConfig
import com.tencent.aegis.core.AegisUploadStrategy
import com.tencent.aegis.core.IUploadInterceptor
import com.tencent.aegis.core.debugLogcat

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Info日志攒批做法:
 * **/
class CacheInterceptor(
    private val aegisConfig: AegisConfig
) : IUploadInterceptor<UploadLogRequest> {

    companion object {
        private const val TAG = "CacheInterceptor"
        private const val TIMER_DURATION = 5000L
        private const val MAX_CACHE_SIZE = 10
        private const val SELF_LOG_LEVEL = 101
    }

    /**
     * A java.util.Timer cannot be rescheduled after cancel, so startTimerIfNeed creates a new one
     * each time.
     */
    private var timer: Timer? = null
    private val cachedRequestList = CopyOnWriteArrayList<UploadLogRequest>()
    /**
     * Plain flag that is read and written from both the caller's thread and the timer thread.
     */
    private var isTimerRunning = false

    private fun cancelTimerIfNeed() {
        if (isTimerRunning) {
            try {
                timer?.cancel()
            } catch (e: IllegalStateException) {
                debugLogcat.e(TAG, e.toString())
            }
            isTimerRunning = false
        }
    }

    private fun processCacheRequest(filteredRequestList: List<UploadLogRequest>): List<UploadLogRequest> {
        // NOT requests are neither cached nor returned, so they are dropped.
        val delayedRequestList = filteredRequestList.filter {
            it.getUploadStrategy(aegisConfig.logConfig) == AegisUploadStrategy.DELAY
        }

        val toBeUploadLogList = filteredRequestList.filter {
            it.getUploadStrategy(aegisConfig.logConfig) == AegisUploadStrategy.IMMEDIATELY
        }

        // Only DELAY requests wait in the cache; IMMEDIATELY requests pass straight on.
        cachedRequestList.addAll(delayedRequestList)
        startTimerIfNeed()
        return toBeUploadLogList
    }

    private fun startTimerIfNeed() {
        if (isTimerRunning) {
            debugLogcat.d(TAG, "request timer is running")
        } else {
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // Cached requests leave only if this level-101 request later reaches process.
                    Aegis.reEntry("cache timer done,cur cache size:${cachedRequestList.size}", SELF_LOG_LEVEL)
                    isTimerRunning = false
                }
            }, TIMER_DURATION)
            isTimerRunning = true
            debugLogcat.d(TAG, "request timer start to run")

        }
    }

    /**
     * 1,缓存到10条或者收到通知Aegis.reEntry()  合并发出
     * 2,只装新增的请求,acc需要的话,再合并进来
     * **/
    override fun process(requestList: List<UploadLogRequest>): List<UploadLogRequest> {
        val isSelfRequest = requestList.any { it.logLevel == SELF_LOG_LEVEL }
        val finalList = requestList.filter {
            it.logLevel != SELF_LOG_LEVEL
        }

        // Example: 6 cached plus 3 new gives 9, which is below 10, so the batch is cached. 7
        // cached plus 3 new gives 10, so everything is flushed.
        if (isSelfRequest.not() && (cachedRequestList.size + finalList.size) < MAX_CACHE_SIZE) {
            return processCacheRequest(finalList)
        } else {
            cancelTimerIfNeed()
            debugLogcat.d(TAG, "request list size > 10,so go next.")
            // New requests, NOT ones dropped, come before the cached ones, and the cache is
            // emptied once they are handed on.
            return (finalList.filter { it.getUploadStrategy(aegisConfig.logConfig) != AegisUploadStrategy.NOT } + cachedRequestList).also {
                cachedRequestList.clear()
            }
        }
    }
}
