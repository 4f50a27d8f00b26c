/*
 * Checks that the app's reactHost exposes AppUpdaterModule by name, that its constants carry
 * versionCode 1 and versionName 1.0, and that creating the module clears the updates folder of
 * everything but newer APKs.
 */
package com.lanrezo

import com.lanrezo.updater.AppUpdaterModule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
  @Test
  fun `JavaScript reaches AppUpdater through the reactHost`() {
    assertTrue(app().reactHost.getNativeModule("AppUpdater") is AppUpdaterModule)
  }

  @Test
  fun `constants give the installed version`() {
    assertEquals(mapOf("versionCode" to 1, "versionName" to "1.0"), updater().getConstants())
  }

  @Test
  fun `creating the module sweeps all but newer versions`() {
    val dir = File(app().cacheDir, "updates").apply { mkdirs() }
    // Against the installed versionCode 1, only zizo-2.apk is newer, so the test expects the old
    // APK, the part and notes.txt all to be removed.
    listOf("zizo-1.apk", "zizo-1.part", "notes.txt", "zizo-2.apk").forEach { File(dir, it).writeText("x") }
    // A complete APK resolves at once, after the sweep that the module queued first.
    Answer().also { updater().download("http://127.0.0.1/unused", 2.0, 0.0, it) }.await()
    assertEquals(listOf("zizo-2.apk"), dir.list()!!.toList())
  }
}
