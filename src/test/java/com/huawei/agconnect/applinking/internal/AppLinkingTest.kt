/*
 * Robolectric tests of the app-linking client. Links are built from JSON descriptions, short links
 * are created through the client, and activities opened with link intents are resolved to their
 * deep links. setUp registers a component that views https and app0600 data, so those intents
 * resolve. Every task is awaited by draining the main looper, so work the client posted there has
 * run before getResult or getException is read.
 */
package com.huawei.agconnect.applinking.internal

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.huawei.agconnect.AGConnectInstance
import com.huawei.agconnect.applinking.AGConnectAppLinking
import com.huawei.agconnect.applinking.AppLinkingException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.Task

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLinkingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A new helper for each use, bound to the instance initialised in setUp.
     */
    private val links get() = CreateLinkHelper(AGConnectInstance.getInstance())

    @Before fun setUp() {
        // Initialised before any test reads links or opens a link.
        AGConnectInstance.initialize(app)
        // an activity that views https and app0600 links, so that they resolve for ACTION_VIEW
        val viewer = ComponentName(app, "ru.daldefen.LinkViewer")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(viewer)
            addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https"); addDataScheme("app0600")
            })
        }
    }

    /**
     * Returns the same task, so calls chain, as in open(...).getResult().
     */
    private fun <T> Task<T>.done() = apply { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * buildActivity(...).get() creates the activity without moving it through its lifecycle, which
     * is enough to carry the intent.
     */
    private fun open(intent: Intent) =
        AGConnectAppLinking.getInstance().getAppLinking(Robolectric.buildActivity(Activity::class.java, intent).get()).done()

    /**
     * A null link gives a view intent with no data, the case noDataFailsWithCode1 relies on.
     */
    private fun open(link: String?) = open(Intent(Intent.ACTION_VIEW, link?.let(Uri::parse)))

    /**
     * Throws NullPointerException if the task failed, since its result is null then.
     */
    private fun deepLinkOf(link: String) = open(link).getResult()!!.getDeepLink().toString()

    private fun shortLink(deepLink: String) = links.createShortLink(JSONObject().put("uri_prefix", "https://app0600.link")
        .put("parameters", JSONObject().put("deeplink", deepLink))).done().getResult()!!.getShortUrl().toString()

    @Test fun createUriPutsParametersInFixedOrder() {
        // The prefix's own query is dropped and its path kept. Parameters come out as deeplink,
        // android_open_type, campaign_name whatever their JSON order, with values percent-encoded
        // and a space as %20, not +.
        val json = """{"uri_prefix":"https://app0600.link/x?q=1","parameters":{"campaign_name":"n n","android_open_type":1,"deeplink":"app0600://item/1"}}"""
        assertEquals("https://app0600.link/x?deeplink=app0600%3A%2F%2Fitem%2F1&android_open_type=1&campaign_name=n%20n",
            links.createUri(JSONObject(json)).toString())
    }

    @Test fun shortLinkOpensTheOriginalDeepLink() {
        val link = shortLink("app0600://item/7")
        assertTrue(link, link.startsWith("https://app0600.link/"))
        assertEquals("app0600://item/7", deepLinkOf(link))
    }

    @Test fun clickIdResolvesThroughTheServer() {
        // The short link's last path segment serves as the click id.
        val clickId = Uri.parse(shortLink("app0600://item/8")).lastPathSegment
        // The click id alone, passed as agc_click_id on a custom-scheme link, yields the deep link
        // the short link was made for.
        assertEquals("app0600://item/8", deepLinkOf("app0600://open?agc_click_id=$clickId"))
    }

    @Test fun v1ExtraResolvesLocally() {
        val extra = """{"deepLink":"app0600://item/3","clickTimestamp":42}"""
        // No data URI: the link data, click timestamp included, comes from the JSON in the intent
        // extra.
        val data = open(Intent().putExtra("com.huawei.agc.links.AGC_LINK_DATA", extra)).getResult()!!
        assertEquals("app0600://item/3" to 42L, data.getDeepLink().toString() to data.getClickTimestamp())
    }

    @Test fun nonHttpsLinkComesBackAsIs() = assertEquals("app0600://item/9", deepLinkOf("app0600://item/9"))

    /**
     * An intent with neither data nor extra fails. The exception is cast, so any other exception
     * type fails the test with ClassCastException.
     */
    @Test fun noDataFailsWithCode1() = assertEquals(1, (open(null as String?).getException() as AppLinkingException).code)

    @Test fun unknownPrefixGivesTheLinkItself() = assertEquals("https://unknown.link/abc", deepLinkOf("https://unknown.link/abc"))
}
