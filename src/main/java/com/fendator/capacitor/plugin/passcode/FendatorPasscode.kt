/*
 * Capacitor plugin named FendatorPasscode, with no plugin methods of its own.
 */
package com.fendator.capacitor.plugin.passcode

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorPasscode")
class FendatorPasscode : Plugin()
