/*
 * Holds the per-error retry settings that the retry-delay functions destructure into maxRetries,
 * delay and condition.
 */
package com.pelmenex.lib_common.error.retry

import io.reactivex.Single

/**
 * 出现异常重试
 *
 *  maxRetries  int  可重试次数
 *  delay       int  延迟时间(毫秒)
 *  condition        是否重试的判断
 */
data class RetryConfig private constructor(val maxRetries: Int, val delay: Int, val condition: () -> Single<Boolean>) {
    companion object Extension {
        /**
         * The constructor is private, so configs are built here; only condition has no default.
         */
        fun simpleInstance(maxRetries: Int = 3,
                           delay: Int = 1000,
                           condition: () -> Single<Boolean>)
        = RetryConfig(maxRetries, delay, condition)

        /**
         * The condition always yields false, so each error is passed on at once despite the
         * default maxRetries of 3.
         */
        fun none() = simpleInstance { Single.just(false) }
    }
}
