/*
 * Capacitor plugin named FendatorAnalytics, with no plugin methods of its own.
 */
package com.fendator.capacitor.plugin.analytics

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorAnalytics")
class FendatorAnalytics : Plugin()
