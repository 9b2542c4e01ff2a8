/*
 * Capacitor plugin named FendatorImageGallery, with no plugin methods of its own.
 */
package com.fendator.capacitor.plugin.imageGallery

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorImageGallery")
class FendatorImageGallery : Plugin()
