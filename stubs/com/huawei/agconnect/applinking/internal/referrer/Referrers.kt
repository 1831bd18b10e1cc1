// Stand-ins for the (unavailable) AGConnect AppLinking SDK classes ClipboardReferrer and ReferrerManager.
package com.huawei.agconnect.applinking.internal.referrer

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import unnamed.Task
import unnamed.Tasks

class ClipboardReferrer {
    /** The clipboard's text, or "" when it holds none. */
    fun getCustomReferrer(context: Context): Task<String> = Tasks.call {
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        clip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString().orEmpty()
    }
}

/** The install referrer and install source come from the app store, which can't be had here: there are none. */
class ReferrerManager {
    fun fetchReferrer(activity: Activity): Task<String> = Tasks.call { throw IllegalStateException("no app store install referrer") }
    fun getFirstOpenSource(): String? = null
}
