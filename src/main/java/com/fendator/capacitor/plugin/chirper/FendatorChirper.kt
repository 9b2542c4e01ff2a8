/*
 * Capacitor plugin named FendatorChirper, with no plugin methods of its own.
 */
package com.fendator.capacitor.plugin.chirper

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorChirper")
class FendatorChirper : Plugin()
