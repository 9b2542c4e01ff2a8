/*
 * Sits in front of Capacitor's web view client and, when no network is connected, serves pages the
 * web app saved in FendatorKVStore as the response body.
 */
package com.fendator.capacitor.plugin.kvStore.offlineResources

import android.content.Context
import android.net.ConnectivityManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.fendator.capacitor.plugin.kvStore.FendatorKVStore
import com.getcapacitor.Bridge
import com.getcapacitor.BridgeWebViewClient
import java.net.URLConnection

/** Answers requests from FendatorKVStore while the device is offline; all else goes to Capacitor. */
class OfflineAwareWebViewClient(bridge: Bridge) : BridgeWebViewClient(bridge) {

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // The store key is the full request URL, exactly as the web app passed it to set; while
        // online the store is not read at all.
        val stored = if (isOnline(view.context)) null else FendatorKVStore.read(view.context, url)
        return stored?.let {
            // guessContentTypeFromName works from the URL's extension, so feed.html gives
            // text/html; an unknown extension gives a null MIME type.
            WebResourceResponse(URLConnection.guessContentTypeFromName(url), "UTF-8", it.byteInputStream())
        } ?: super.shouldInterceptRequest(view, request)
    }

    private fun isOnline(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivity.activeNetworkInfo?.isConnected == true
    }
}
