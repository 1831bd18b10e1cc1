// Stand-ins for the (unavailable) AGConnect AppLinking SDK classes CacheInfoHelper, Utils and ShortAppLinkingImpl.
package com.huawei.agconnect.applinking.internal

import android.net.Uri
import com.huawei.agconnect.applinking.ShortAppLinking
import java.net.URLDecoder

/**
 * The first-open cache, which the SDK fills from the app store's install referrer. That store service can't be had,
 * so the cache is never filled and never valid.
 */
class CacheInfoHelper {
    fun isCacheValid() = false
    fun clearCache() {}
}

object Utils {
    /** The name=value pairs after the first '?' (or of the whole text when it has none), decoded. */
    @JvmStatic fun parseQueryParams(text: String?): Map<String, String> =
        text.orEmpty().substringAfter('?').substringBefore('#').split('&').filter { '=' in it }
            .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=')) }

    @JvmStatic fun getQueryParam(url: String, name: String) = parseQueryParams(url)[name]

    private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")
}

class ShortAppLinkingImpl(private val shortLink: String, private val testLink: String?) : ShortAppLinking {
    override fun getShortUrl(): Uri = Uri.parse(shortLink)
    override fun getTestUrl(): Uri? = testLink?.let(Uri::parse)
}
