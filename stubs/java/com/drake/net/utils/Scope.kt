// Stand-in for Net (com.drake:net), which the registry does not serve: a page's coroutine scope (a failure stops
// the refresh spinner).
package com.drake.net.utils

import com.drake.brv.PageRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

fun PageRefreshLayout.scope(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
        try {
            block()
        } catch (e: Exception) {
            finish(false)
        }
    }
