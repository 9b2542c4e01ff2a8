/*
 * Capacitor plugin named FendatorTabs, with no plugin methods of its own.
 */
package com.fendator.capacitor.plugin.tabs

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorTabs")
class FendatorTabs : Plugin()
