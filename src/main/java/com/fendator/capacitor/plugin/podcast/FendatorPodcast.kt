/*
 * Capacitor plugin named FendatorPodcast, with no plugin methods of its own.
 */
package com.fendator.capacitor.plugin.podcast

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorPodcast")
class FendatorPodcast : Plugin()
