// Stand-ins for the (unavailable) AGConnect AppLinking SDK's link-server requests and responses, and LinkServer: an
// in-process stand-in for the link server itself, which can't be had.
package com.huawei.agconnect.applinking.internal.server

import android.net.Uri
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class OpenRequest(val firstOpen: Boolean) {
    var shortOrLongUrl: String? = null
    var clickId: String? = null
    var firstOpenSource: String? = null
}

class OpenResponse(val retCode: Int, val retMsg: String, val linkInfoData: LinkInfoData? = null) {
    val isSuccess get() = retCode == 0
    val clickTime = System.currentTimeMillis()

    /** This server makes app links only, no unified links. */
    val linkType = "AppLinking"
    val unifiedLinkInfo: LinkInfoData? = null
}

class CreateLinkRequest {
    var suffixLength: String? = null
    var expireTime = 0L
    var longUrl: String? = null
    var linkInfoData: LinkInfoData? = null
}

class CreateLinkResponse(val retCode: Int, val retMsg: String, val shortLink: String? = null) {
    val isSuccess get() = retCode == 0
    val testLink: String? = null
}

class LinkInfoData {
    var uriPrefix: String? = null
    var deepLink: String? = null
    var androidInfoData: AndroidInfoData? = null
    var harmonyOSInfoData: HarmonyOSInfoData? = null
    var iosInfoData: IOSInfoData? = null
    var socialCardData: SocialCardData? = null
    var campaignInfoData: CampaignInfoData? = null
    var customPreviewInfoData: CustomPreviewInfoData? = null
    var previewType: Int? = null
    var landingPageType: Int? = null

    /** The deep link an Android app opens: its own one where the link has it. */
    val finalDeepLink get() = androidInfoData?.deepLink ?: deepLink
}

class AndroidInfoData { var deepLink: String? = null; var packageName: String? = null; var openType: Int? = null; var fallbackUrl: String? = null }
class HarmonyOSInfoData { var deepLink: String? = null; var packageName: String? = null; var fallbackUrl: String? = null }
class IOSInfoData {
    var deepLink: String? = null; var bundleId: String? = null; var fallbackUrl: String? = null
    @set:JvmName("setiPadInfoData") var iPadInfoData: IPadInfoData? = null
    var appStoreCampaignData: AppStoreCampaignData? = null
}
class IPadInfoData { var bundleId: String? = null; var fallbackUrl: String? = null }
class AppStoreCampaignData { var mediaType: String? = null; var campaignToken: String? = null; var providerToken: String? = null; var affiliateToken: String? = null }
class CampaignInfoData { var name: String? = null; var medium: String? = null; var channel: String? = null }
class CustomPreviewInfoData { var androidPreviewUrl: String? = null; var iosPreviewUrl: String? = null }
class SocialCardData { var title: String? = null; var description: String? = null; var imageUrl: String? = null }

/**
 * Stores each created link's data under a new code and answers prefix/code as its short link. A link is opened by
 * that short link, by a long link (prefix?deeplink=...) or by its code as click id. A prefix is known once a link
 * was made under it; any other gives PREFIX_NOT_FOUND.
 */
internal object LinkServer {
    private const val PREFIX_NOT_FOUND = 204865576
    private val links = ConcurrentHashMap<String, LinkInfoData>()

    fun handle(request: Any): Any = when (request) {
        is CreateLinkRequest -> create(request)
        is OpenRequest -> open(request)
        else -> throw IllegalArgumentException("no such request: ${request.javaClass.name}")
    }

    private fun create(request: CreateLinkRequest): CreateLinkResponse {
        val info = request.linkInfoData ?: request.longUrl?.let(::fromLongLink)
        val prefix = info?.uriPrefix?.trimEnd('/') ?: return CreateLinkResponse(400, "no uri prefix or long link")
        info.uriPrefix = prefix
        val code = UUID.randomUUID().toString().replace("-", "").take(10)
        links[code] = info
        return CreateLinkResponse(0, "success", "$prefix/$code")
    }

    private fun open(request: OpenRequest): OpenResponse {
        val info = request.clickId?.let { links[it] } ?: request.shortOrLongUrl?.let { url ->
            val prefix = links.values.mapNotNull { it.uriPrefix }.firstOrNull { url.startsWith("$it/") || url.startsWith("$it?") }
                ?: return OpenResponse(PREFIX_NOT_FOUND, "prefix not found")
            if (url[prefix.length] == '?') fromLongLink(url) else links[url.substring(prefix.length + 1).substringBefore('?')]
        }
        return if (info == null) OpenResponse(404, "link not found") else OpenResponse(0, "success", info)
    }

    private fun fromLongLink(url: String) = LinkInfoData().apply {
        val link = Uri.parse(url)
        fun param(name: String) = link.getQueryParameter(name)
        uriPrefix = url.substringBefore('?')
        deepLink = param("deeplink")
        param("android_deeplink")?.let { androidInfoData = AndroidInfoData().apply { deepLink = it } }
        if (param("campaign_name") ?: param("campaign_medium") ?: param("campaign_channel") != null)
            campaignInfoData = CampaignInfoData().apply { name = param("campaign_name"); medium = param("campaign_medium"); channel = param("campaign_channel") }
        if (param("social_title") ?: param("social_desc") ?: param("social_image") != null)
            socialCardData = SocialCardData().apply { title = param("social_title"); description = param("social_desc"); imageUrl = param("social_image") }
    }
}
