/*
 * Capacitor's bridge chrome client under the app's own type, with no overrides.
 */
package com.fendator.capacitor.app

import com.getcapacitor.Bridge
import com.getcapacitor.BridgeWebChromeClient

class AppWebChromeClient(bridge: Bridge) : BridgeWebChromeClient(bridge)
