/*
 * Capacitor plugin named FendatorPdfViewer, with no plugin methods of its own.
 */
package com.fendator.capacitor.plugin.pdfViewer

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorPdfViewer")
class FendatorPdfViewer : Plugin()
