// Stand-in for the (unavailable) AGConnect SDK class: the app's AGConnect instance, made once from its context.
package com.huawei.agconnect

import android.content.Context

class AGConnectInstance private constructor(val context: Context) {
    companion object {
        private var current: AGConnectInstance? = null

        @JvmStatic fun initialize(context: Context) { current = AGConnectInstance(context.applicationContext) }
        @JvmStatic fun getInstance() = checkNotNull(current) { "AGConnectInstance.initialize() first" }
    }
}
