package com.fendator.capacitor.app

import android.app.Application
import okhttp3.OkHttpClient

/**
 * Lives as long as the process, so the lazy client is built once.
 */
class App : Application() {
    /** One client for the whole app, so image loads share its connection pool. */
    val okHttpClient: OkHttpClient by lazy { OkHttpClient() }
}
