/*
 * Boots MainActivity under Robolectric and checks, through its Capacitor bridge, what the activity
 * sets up: registered plugins, the loaded page, orientation, web view clients, cookies, status bar
 * and insets, the Coil image loader, push intents and offline serving from the key-value store. A
 * shadow swaps CookieManager for the recording Cookies object, whose state nothing resets between
 * tests, so tests read it relative to a value taken first. callFromPage drives plugins through the
 * same JavaScript interface the page uses and returns the bridge's reply script.
 */
package com.fendator.capacitor

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.RoboCookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import coil.Coil
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.memory.MemoryCache
import com.fendator.capacitor.app.AppWebChromeClient
import com.fendator.capacitor.plugin.kvStore.offlineResources.OfflineAwareWebViewClient
import com.getcapacitor.MessageHandler
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

/** Robolectric's cookie manager ignores third-party settings and flushes: this one records them. */
object Cookies : RoboCookieManager() {
    /**
     * Web views for which third-party cookies are currently accepted; turning acceptance off
     * removes the view again.
     */
    val thirdPartyAccepted = mutableSetOf<WebView>()
    /**
     * Number of flush calls since the object was created; only pauseFlushesCookies reads it, as a
     * difference.
     */
    var flushes = 0

    override fun setAcceptThirdPartyCookies(webView: WebView, accept: Boolean) {
        if (accept) thirdPartyAccepted += webView else thirdPartyAccepted -= webView
    }

    override fun flush() {
        flushes++
    }
}

/**
 * Robolectric routes CookieManager.getInstance() to this shadow, so the app under test gets the
 * recording Cookies object instead of the default manager.
 */
@Implements(CookieManager::class)
class ShadowRecordingCookieManager {
    companion object {
        /**
         * JvmStatic is needed so the companion function becomes a real static method on the shadow
         * class, matching the static getInstance it replaces.
         */
        @JvmStatic @Implementation
        fun getInstance(): CookieManager = Cookies
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRecordingCookieManager::class])
class MainActivityTest {

    /**
     * Every plugin name the activity is expected to register, each prefixed, so Analytics becomes
     * FendatorAnalytics.
     */
    private val plugins = listOf(
        "Analytics", "Tabs", "Passcode", "Parse", "Mail", "System", "FilePicker", "ImageGallery", "DeepLink",
        "PdfViewer", "Podcast", "Chirper", "KVStore"
    ).map { "Fendator$it" }

    /**
     * Runs before each test so that code asking for the current WebView package during activity
     * setup finds a package name and version.
     */
    @Before
    fun installWebView() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "com.google.android.webview"
            versionName = "120.0.0.0"
        })
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so callers get a fully resumed
     * activity.
     */
    private fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    @Test
    fun launchRegistersPluginsAndLoadsTheWebApp() {
        val activity = start().get()
        // Runs main-looper tasks due within 300 ms of simulated time, so delayed startup work has
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val webView = activity.bridge.webView
        // These prints are diagnostics only; the assertions below decide the outcome.
        println("Loaded URL: ${shadowOf(webView).lastLoadedUrl}")
        println("Plugins: ${plugins.filter { activity.bridge.getPlugin(it) != null }}")
        println("Orientation: ${activity.requestedOrientation} (portrait is ${ActivityInfo.SCREEN_ORIENTATION_PORTRAIT})")
        println("Status bar colour: #%08X".format(activity.window.statusBarColor))
        // The plugin name doubles as the failure message, so a missing plugin is named in the
        // report.
        plugins.forEach { assertNotNull(it, activity.bridge.getPlugin(it)) }
        assertEquals("https://localhost", shadowOf(webView).lastLoadedUrl)
        // On the default phone-sized configuration the activity locks portrait; tabletTurnsFreely
        // covers the wide case.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    /**
     * The sw600dp qualifier reports a smallest width of 600dp, and there the activity must leave
     * orientation unspecified.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletTurnsFreely() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, start().get().requestedOrientation)
    }

    @Test
    fun startSetsClientsOnceAndAcceptsThirdPartyCookies() {
        val controller = start()
        val bridge = controller.get().bridge
        // The chrome client is read from the web view's shadow, so what is actually installed on
        // the view is checked.
        val chromeClient = shadowOf(bridge.webView).webChromeClient
        val webViewClient = bridge.webViewClient
        assertTrue(chromeClient is AppWebChromeClient)
        assertTrue(webViewClient is OfflineAwareWebViewClient)
        // The activity must have called setAcceptThirdPartyCookies with true for the bridge's own
        // web view.
        assertTrue(bridge.webView in Cookies.thirdPartyAccepted)
        // A full pause, stop and restart cycle; restarting or resuming must not install new
        // clients.
        controller.pause().stop().restart().start().resume()
        // assertSame, not assertEquals: the very same client instances must still be in place
        // after the restart.
        assertSame(chromeClient, shadowOf(bridge.webView).webChromeClient)
        assertSame(webViewClient, bridge.webViewClient)
    }

    @Test
    fun pauseFlushesCookies() {
        val controller = start()
        // Taken after start because the shared counter may already hold flushes from earlier
        // tests.
        val flushes = Cookies.flushes
        controller.pause()
        // Exactly one flush per pause.
        assertEquals(flushes + 1, Cookies.flushes)
    }

    @Test
    fun statusBarAndInsets() {
        // Stops after start so the decor view's flags can be set before postCreate and resume run.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        val activity = controller.get()
        val decorView = activity.window.decorView
        // A light status bar set beforehand must survive, so the activity has to add its layout
        // flags rather than replace them.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        controller.postCreate(null).resume().visible()
        val fullscreen = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Masking keeps only the three checked bits, so other flags the activity may set do not
        // affect the result.
        assertEquals(fullscreen, decorView.systemUiVisibility and fullscreen)
        // Before the looper runs, the translucent status colour is not yet applied.
        assertFalse(activity.window.statusBarColor == Color.parseColor("#66000000"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val flags = activity.window.attributes.flags
        assertEquals(Color.parseColor("#66000000"), activity.window.statusBarColor)
        // The window must draw its own bar background with translucent status cleared, which
        // Android requires for statusBarColor to take effect.
        assertEquals(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
            flags and WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        assertEquals(0, flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // The first child of the content frame is the view whose padding follows the insets.
        val child = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val insets = WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(5, 40, 5, 120)).build()
        ViewCompat.dispatchApplyWindowInsets(child, insets)
        // Only the bottom inset becomes padding: insets 5, 40, 5, 120 give padding 0, 0, 0, 120,
        // so the content stays under the transparent status bar.
        assertEquals(listOf(0, 0, 0, 120), listOf(child.paddingLeft, child.paddingTop, child.paddingRight, child.paddingBottom))
    }

    @Test
    fun eachResumeInstallsANewImageLoader() {
        val controller = start()
        val activity = controller.get()
        val loader = Coil.imageLoader(activity)
        // Decoder factories are compared by class because each loader holds its own factory
        // instances.
        val decoders = loader.components.decoderFactories.map { it::class }
        assertTrue(decoders.containsAll(listOf(SvgDecoder.Factory::class, ImageDecoderDecoder.Factory::class)))
        // The expected size is built the same way from the same context, so the loader's cache
        // must use a 0.20 share of the memory Coil allows.
        assertEquals(MemoryCache.Builder(activity).maxSizePercent(0.20).build().maxSize, loader.memoryCache!!.maxSize)
        // A pause and resume must replace Coil's singleton loader with a new one.
        controller.pause().resume()
        assertNotSame(loader, Coil.imageLoader(activity))
    }

    /** Calls a plugin as the web app does and returns the script that the bridge answers with. */
    private fun callFromPage(activity: MainActivity, pluginId: String, methodName: String, options: String): String? {
        // androidBridge is the JavaScript interface name under which the bridge's MessageHandler
        // is added to the web view.
        val handler = shadowOf(activity.bridge.webView).getJavascriptInterface("androidBridge") as MessageHandler
        // The callbackId is always 1 and options is inserted as raw text, so callers must pass
        // valid JSON.
        handler.postMessage("""{"callbackId":"1","pluginId":"$pluginId","methodName":"$methodName","options":$options}""")
        // Plugin calls can run on the bridge's background handler thread, so every looper is
        // drained, then the main looper once more to deliver the reply to the web view.
        ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() }
        shadowOf(Looper.getMainLooper()).idle()
        // The reply is the last script evaluated in the web view, so only the latest call's answer
        // is seen.
        return shadowOf(activity.bridge.webView).lastEvaluatedJavascript
    }

    @Test
    fun newIntentSendsPushPayloadToTheWebApp() {
        val controller = start()
        // A valid JSON object payload, so the plugin retains one event.
        controller.newIntent(Intent().putExtra("com.parse.Data", """{"alert":"Hello","id":7}"""))
        // Text that is not JSON makes the plugin log an error and send nothing.
        controller.newIntent(Intent().putExtra("com.parse.Data", "not json"))
        // An intent without the extra is ignored.
        controller.newIntent(Intent())
        // retained events reach the listener in order, so the last answer is the last event
        val answer = callFromPage(controller.get(), "FendatorParse", "addListener", """{"eventName":"pushNotificationOpened"}""")
        // Adding the listener replays the retained event; the pushed JSON appears verbatim as the
        // event's data.
        assertTrue(answer, answer!!.contains(""""success":true,"data":{"alert":"Hello","id":7}"""))
    }

    @Test
    fun kvStoreServesStoredResourcesOffline() {
        val activity = start().get()
        // The URL doubles as the store key, which is how the offline client later finds the saved
        // page.
        val url = "https://cdn.example.com/feed.html"
        val set = callFromPage(activity, "FendatorKVStore", "set", """{"key":"$url","value":"saved page"}""")
        assertTrue(set, set!!.contains(""""success":true"""))
        val get = callFromPage(activity, "FendatorKVStore", "get", """{"key":"$url"}""")
        assertTrue(get, get!!.contains(""""data":{"value":"saved page"}"""))
        // Without a key the plugin rejects the call, so the reply has success false.
        val rejected = callFromPage(activity, "FendatorKVStore", "set", """{"value":"no key"}""")
        assertTrue(rejected, rejected!!.contains(""""success":false"""))

        // A bare request for a URL with GET, no headers and no gesture, built to call
        // shouldInterceptRequest directly.
        fun request(url: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val webView = activity.bridge.webView
        val client = activity.bridge.webViewClient
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        // Saved so connectivity can be restored after the offline half of the test.
        val network = connectivity.activeNetworkInfo
        // No active network makes the client's isOnline false.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val stored = client.shouldInterceptRequest(webView, request(url))!!
        // The MIME type comes from the URL's .html extension.
        assertEquals("text/html", stored.mimeType)
        assertEquals("saved page", stored.data.reader().readText())
        // A URL that is not in the store falls through to Capacitor, which serves the bundled
        // index page even while offline.
        val own = client.shouldInterceptRequest(webView, request("https://localhost/index.html"))!!
        assertTrue(own.data.reader().readText().contains("<title>Fendator</title>"))

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // Once online, the store is skipped and this outside URL gets no intercepted response.
        assertNull(client.shouldInterceptRequest(webView, request(url)))
    }
}
