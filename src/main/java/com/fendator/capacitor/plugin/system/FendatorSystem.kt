/*
 * Capacitor plugin named FendatorSystem, with no plugin methods of its own.
 */
package com.fendator.capacitor.plugin.system

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorSystem")
class FendatorSystem : Plugin()
