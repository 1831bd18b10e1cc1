// Stand-ins for the (unavailable) AGConnect AppLinking SDK API classes, with the members the SDK's internal files use.
package com.huawei.agconnect.applinking

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.huawei.agconnect.AGConnectInstance
import com.huawei.agconnect.applinking.internal.AGConnectAppLinkingAndroidImpl
import unnamed.Task

abstract class AGConnectAppLinking {
    abstract fun getAppLinking(activity: Activity): Task<ResolvedLinkData>
    abstract fun getAppLinking(activity: Activity, intent: Intent?): Task<ResolvedLinkData>
    abstract fun getAppLinking(activity: Activity, uri: Uri?): Task<ResolvedLinkData>
    abstract fun setCustomReferrer(referrerProvider: ReferrerProvider)

    companion object {
        private val instance by lazy {
            AGConnectInstance.getInstance().let { AGConnectAppLinkingAndroidImpl(it.context, it) }
        }

        @JvmStatic fun getInstance(): AGConnectAppLinking = instance
    }
}

class AppLinkingConfig private constructor() {
    /** Install-referrer providers by market ("GP" is the app's own, see setCustomReferrer). */
    val marketsProvider = HashMap<String, ReferrerProvider>()

    /** Whether a link without data is looked for on the clipboard: the SDK's setting, off. */
    val isClipboardAlways = false

    companion object { @JvmStatic val instance = AppLinkingConfig() }
}

class AppLinkingException(message: String?, val code: Int) : Exception(message)

/** A third-party source of the install referrer. */
interface ReferrerProvider

/** What an opened link resolves to. */
abstract class ResolvedLinkData {
    enum class LinkType { AppLinking, UnifiedLinking }

    abstract fun getLinkType(): LinkType?
    abstract fun getDeepLink(): Uri?
    abstract fun getClickTimestamp(): Long
    abstract fun getInstallSource(): String?
    abstract fun getMinimumAppVersion(): Long
    abstract fun getCampaignName(): String?
    abstract fun getCampaignMedium(): String?
    abstract fun getCampaignSource(): String?
    abstract fun getSocialTitle(): String?
    abstract fun getSocialDescription(): String?
    abstract fun getSocialImageUrl(): String?
}

/** A created short link and, where the server gives one, its test link. */
interface ShortAppLinking {
    fun getShortUrl(): Uri
    fun getTestUrl(): Uri?
}
