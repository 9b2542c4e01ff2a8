/*
 * Turns the com.parse.Data extra of an intent into a pushNotificationOpened event for the web app.
 * getParsePlugin looks the instance up on a bridge, so the hosting activity can hand it each new
 * intent.
 */
package com.fendator.capacitor.plugin.parse

import android.content.Intent
import android.util.Log
import com.getcapacitor.Bridge
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin
import org.json.JSONException

@CapacitorPlugin(name = "FendatorParse")
class FendatorParse : Plugin() {

    private companion object {
        const val TAG = "FendatorParse"
        const val PARSE_DATA_EXTRA = "com.parse.Data"
        const val PUSH_OPENED_EVENT = "pushNotificationOpened"
    }

    /** Passes the payload of a tapped Parse notification on to the web app, kept until it listens. */
    fun handleNewIntent(intent: Intent) {
        val payload = intent.getStringExtra(PARSE_DATA_EXTRA) ?: return
        try {
            // The payload must be a JSON object: plain text or an array throws JSONException,
            // which is only logged, so no event is sent for it.
            notifyListeners(PUSH_OPENED_EVENT, JSObject(payload), true)
        } catch (e: JSONException) {
            Log.e(TAG, "Push payload is not a JSON object", e)
        }
    }
}

fun Bridge.getParsePlugin(): FendatorParse? = getPlugin("FendatorParse")?.instance as? FendatorParse
