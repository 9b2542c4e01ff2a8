/*
 * Capacitor plugin named FendatorFilePicker, with no plugin methods of its own.
 */
package com.fendator.capacitor.plugin.filePicker

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorFilePicker")
class FendatorFilePicker : Plugin()
