/*
 * Hosts the web app's Capacitor bridge in an Android activity and adjusts the WebView and window
 * around it. onCreate sets the orientation and registers plugins ahead of super.onCreate. onStart
 * installs custom chrome and web view clients once, enables third-party cookies and queues
 * one-shot fullscreen and inset setup for the next layout pass. onResume replaces the global Coil
 * image loader, onPause flushes cookies, and onNewIntent forwards new intents to the parse plugin
 * if one is present.
 */
package com.fendator.capacitor

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.CookieManager
import androidx.core.view.ViewCompat
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.memory.MemoryCache
import com.getcapacitor.BridgeActivity
import com.fendator.capacitor.app.App
import com.fendator.capacitor.app.AppWebChromeClient
import com.fendator.capacitor.plugin.analytics.FendatorAnalytics
import com.fendator.capacitor.plugin.chirper.FendatorChirper
import com.fendator.capacitor.plugin.deepLink.FendatorDeepLink
import com.fendator.capacitor.plugin.filePicker.FendatorFilePicker
import com.fendator.capacitor.plugin.imageGallery.FendatorImageGallery
import com.fendator.capacitor.plugin.kvStore.FendatorKVStore
import com.fendator.capacitor.plugin.kvStore.offlineResources.OfflineAwareWebViewClient
import com.fendator.capacitor.plugin.mail.FendatorMail
import com.fendator.capacitor.plugin.parse.FendatorParse
import com.fendator.capacitor.plugin.parse.getParsePlugin
import com.fendator.capacitor.plugin.passcode.FendatorPasscode
import com.fendator.capacitor.plugin.pdfViewer.FendatorPdfViewer
import com.fendator.capacitor.plugin.podcast.FendatorPodcast
import com.fendator.capacitor.plugin.system.FendatorSystem
import com.fendator.capacitor.plugin.tabs.FendatorTabs

class MainActivity : BridgeActivity() {

    private companion object {
        const val TAG = "MainActivity"
        const val TRANSPARENT_STATUS_EXTRA_WAIT_BUFFER: Long = 100 // in millis
        const val DEFAULT_SPLASHSCREEN_FADEOUT_DURATION: Long = 200 // in millis
        /**
         * Passed to Coil's maxSizePercent as a fraction of available memory, not as a whole-number
         * percent.
         */
        const val MEMORY_CACHE_SIZE_PERCENTAGE = 0.20 // 20%
    }

    /**
     * Set only by setCustomWebChromeClient, so the clients are created and attached on the first
     * onStart only, not again each time the activity restarts.
     */
    private var didSetWebChromeClient: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // lock screen orientation to portrait where configured
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Plugins must be registered before the Bridge is initialized
        this.registerPlugin(FendatorAnalytics::class.java)
        this.registerPlugin(FendatorTabs::class.java)
        this.registerPlugin(FendatorPasscode::class.java)
        this.registerPlugin(FendatorParse::class.java)
        this.registerPlugin(FendatorMail::class.java)
        this.registerPlugin(FendatorSystem::class.java)
        this.registerPlugin(FendatorFilePicker::class.java)
        this.registerPlugin(FendatorImageGallery::class.java)
        this.registerPlugin(FendatorDeepLink::class.java)
        this.registerPlugin(FendatorPdfViewer::class.java)
        this.registerPlugin(FendatorPodcast::class.java)
        this.registerPlugin(FendatorChirper::class.java)
        this.registerPlugin(FendatorKVStore::class.java)

        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        this.setCustomWebChromeClient()
        // Runs in onStart rather than before super.onCreate because bridge.webView only exists
        // once the bridge has been built.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.bridge.webView, true)
        // Despite its name this measures nothing. It adds a fresh self-removing layout listener on
        // every onStart, so the fullscreen and inset setup runs once per start.
        this.calculateStatusBarHeight()
    }

    override fun onResume() {
        Log.v(TAG, "onResume")
        // Builds a new loader with an empty memory cache and installs it globally on every resume,
        // not just the first.
        this.registerCoilImageLoader()
        super.onResume()
    }

    override fun onPause() {
        Log.v(TAG, "onPause")

        // Write cookie changes to disk.
        CookieManager.getInstance().flush()

        super.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getParsePlugin may return null, and in that case the intent gets only the default
        // handling from super.
        this.bridge.getParsePlugin()?.handleNewIntent(intent)
    }

    private fun setCustomWebChromeClient() {
        if (this.didSetWebChromeClient) {
            return
        }
        // Both clients are set together under the single flag, so the flag means both are in
        // place.
        bridge.webView.webChromeClient = AppWebChromeClient(this.bridge)
        bridge.setWebViewClient(OfflineAwareWebViewClient(this.bridge))
        this.didSetWebChromeClient = true
    }

    private fun calculateStatusBarHeight() {
        val contentView = window.decorView as ViewGroup
        val viewTreeObserver: ViewTreeObserver = contentView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // only needed once, after the first layout pass
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                setLayoutFullscreen()
                addWindowInsetListener()
            }
        })
    }

    fun setLayoutFullscreen() {
        val decorView: View = this.window.decorView
        // OR-ing onto the current flags keeps any visibility bits already set while letting
        // content lay out behind the status bar.
        val uiOptions: Int = decorView.systemUiVisibility
        decorView.systemUiVisibility = uiOptions or (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )

        // seems that doing this directly doesn't work.
        // TODO: figure out why this is necessary
        // This runs 300 ms after the layout flags are set: the splash screen's fade-out plus a
        // buffer.
        Handler(Looper.getMainLooper()).postDelayed({
            this.setStatusBarTransparent()
        }, DEFAULT_SPLASHSCREEN_FADEOUT_DURATION + TRANSPARENT_STATUS_EXTRA_WAIT_BUFFER)
    }

    private fun setStatusBarTransparent() {
        // The translucent flag must be cleared and the bar-background flag added, or
        // statusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // ARGB with alpha 0x66, that is 102/255, about 40% opaque black.
        window.statusBarColor = Color.parseColor("#66000000")
    }

    internal fun addWindowInsetListener() {
        val parentLayout = findViewById<View>(android.R.id.content) as ViewGroup
        // Expects the content view's first child to exist and be a ViewGroup, otherwise the cast
        // throws.
        val v = parentLayout.getChildAt(0) as ViewGroup
        ViewCompat.setOnApplyWindowInsetsListener(v) { view, insets ->
            view.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
            insets
        }
    }

    private fun registerCoilImageLoader() {
        val builder = ImageLoader.Builder(this)
        val registry = ComponentRegistry.Builder().apply {
            // ImageDecoderDecoder decodes images, including animated ones, through the platform
            // ImageDecoder, and SvgDecoder adds SVG support.
            add(ImageDecoderDecoder.Factory())
            add(SvgDecoder.Factory())
        }
            .build()

        // Reuses the application's shared OkHttp client. The cast requires the application class
        // to be App and throws otherwise.
        val loader = builder.components(registry)
            .memoryCache {
                MemoryCache.Builder(this)
                    .maxSizePercent(MEMORY_CACHE_SIZE_PERCENTAGE)
                    .build()
            }
            .okHttpClient((this.application as App).okHttpClient)
            .crossfade(true)
            .build()

        Coil.setImageLoader(loader)
    }
}
