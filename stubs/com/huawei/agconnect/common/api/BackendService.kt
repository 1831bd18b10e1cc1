// Stand-ins for the (unavailable) AGConnect SDK classes Logger, SafeIntent and BackendService; BackendService hands
// each request to the in-process link server (applinking/internal/server/LinkServer.kt).
package com.huawei.agconnect.common.api

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.huawei.agconnect.AGConnectInstance
import com.huawei.agconnect.applinking.internal.server.LinkServer
import unnamed.Task
import unnamed.Tasks

object Logger {
    @JvmStatic fun d(tag: String, message: String) { Log.d(tag, message) }
    @JvmStatic fun i(tag: String, message: String) { Log.i(tag, message) }
    @JvmStatic fun e(tag: String, message: String) { Log.e(tag, message) }
}

/** Intent and bundle reads that give null instead of throwing on a malformed parcel. */
object SafeIntent {
    @JvmStatic fun getStringExtra(intent: Intent, name: String) = safe { intent.getStringExtra(name) }
    @JvmStatic fun getBundleExtra(intent: Intent, name: String) = safe { intent.getBundleExtra(name) }
    @JvmStatic fun getString(bundle: Bundle, key: String) = safe { bundle.getString(key) }

    private fun <T> safe(read: () -> T?) = try { read() } catch (e: RuntimeException) { null }
}

object BackendService {
    @JvmStatic fun <T> sendRequest(request: Any, method: Int, type: Class<T>, options: Options): Task<T> =
        Tasks.call { type.cast(LinkServer.handle(request)) }

    /** How a request is signed (client token, app); the in-process server checks neither. */
    class Options {
        class Builder {
            fun clientToken(clientToken: Boolean) = this
            fun app(app: AGConnectInstance) = this
            fun build() = Options()
        }
    }
}
