/*
 * Keeps string values under string keys in a private preferences file, written by the web app's
 * set call and read by its get call. The companion's read gives other code, such as
 * OfflineAwareWebViewClient, the same values without needing a plugin instance.
 */
package com.fendator.capacitor.plugin.kvStore

import android.content.Context
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import org.json.JSONObject

@CapacitorPlugin(name = "FendatorKVStore")
class FendatorKVStore : Plugin() {

    companion object {
        private fun preferences(context: Context) =
            context.getSharedPreferences("FendatorKVStore", Context.MODE_PRIVATE)

        fun read(context: Context, key: String?): String? = preferences(context).getString(key, null)
    }

    @PluginMethod
    fun set(call: PluginCall) {
        val key = call.getString("key") ?: return call.reject("Must provide a key")
        preferences(context).edit().putString(key, call.getString("value")).apply()
        call.resolve()
    }

    @PluginMethod
    fun get(call: PluginCall) {
        // An unknown or missing key answers with value set to JSON null, not an absent field.
        call.resolve(JSObject().put("value", read(context, call.getString("key")) ?: JSONObject.NULL))
    }
}
