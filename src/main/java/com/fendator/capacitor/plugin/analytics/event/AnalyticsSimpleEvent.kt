package com.fendator.capacitor.plugin.analytics.event

/**
 * This class represents a so-called "simple event".
 */
data class AnalyticsSimpleEvent(val name: String, val contentId: String?, val contentType: String?, val scope: String)
