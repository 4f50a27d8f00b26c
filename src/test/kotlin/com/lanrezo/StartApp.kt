/*
 * Runs one update pass by hand and prints each result: the constants, the download's path or
 * rejection, and canInstall. When a path came back, it also prints the install answer and the
 * installer intent that Robolectric recorded.
 */
package com.lanrezo

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: plays the JavaScript side once against the update that
 * -Durl, -DversionCode and -Dsize name (see README).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
  @Test
  fun start() {
    app().reactHost.reactContext.deviceEventListener = { name, data -> println("$name $data") }
    val updater = updater()
    println("constants ${updater.getConstants()}")
    val download = Answer().also {
      // versionCode falls back to 2 and size to 0 when their properties are unset; url has no
      // fallback.
      updater.download(
        System.getProperty("url"),
        System.getProperty("versionCode", "2").toDouble(),
        System.getProperty("size", "0").toDouble(),
        it,
      )
    }.await()
    println("download ${download.value ?: "rejected ${download.code}: ${download.message}"}")
    println("canInstall ${Answer().also(updater::canInstall).await().value}")
    // A rejected download leaves no file, so the install steps are skipped.
    val path = download.value as? String ?: return
    val install = Answer().also { updater.install(path, it) }.await()
    println("install ${install.value ?: "rejected ${install.code}: ${install.message}"}")
    val intent = shadowOf(app()).nextStartedActivity
    println("installer intent: ${intent.action} ${intent.data} ${intent.type}")
  }
}
