/*
 * Capacitor plugin named FendatorMail, with no plugin methods of its own.
 */
package com.fendator.capacitor.plugin.mail

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorMail")
class FendatorMail : Plugin()
