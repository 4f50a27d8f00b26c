/*
 * Checks the install calls against Robolectric shadows. canInstall mirrors the shadow package
 * manager. openInstallSettings and install start activities that the test reads back with
 * nextStartedActivity. install serves the APK through the com.lanrezo.updates content authority,
 * or rejects when the file is missing.
 */
package com.lanrezo

import android.content.Intent
import android.provider.Settings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallTest {
  @Test
  fun `canInstall follows the package manager`() {
    val packageManager = shadowOf(app().packageManager)
    packageManager.setCanRequestPackageInstalls(false)
    assertEquals(false, Answer().also(updater()::canInstall).await().value)
    packageManager.setCanRequestPackageInstalls(true)
    assertEquals(true, Answer().also(updater()::canInstall).await().value)
  }

  @Test
  fun `openInstallSettings opens Install unknown apps for this package`() {
    assertEquals(true, Answer().also(updater()::openInstallSettings).await().value)
    val intent = shadowOf(app()).nextStartedActivity
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.action)
    assertEquals("package:com.lanrezo", intent.dataString)
  }

  @Test
  fun `install hands the APK to the installer through UpdateFileProvider`() {
    // The APK sits in cacheDir/updates, which appears in the content URI as the path
    // updates/zizo-2.apk.
    val apk = File(app().cacheDir, "updates/zizo-2.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
    assertEquals(true, Answer().also { updater().install(apk.path, it) }.await().value)
    val intent = shadowOf(app()).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, intent.action)
    assertEquals("application/vnd.android.package-archive", intent.type)
    // The flags are compared as a whole, so any extra flag on the intent fails this check.
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
    assertEquals("content://com.lanrezo.updates/updates/zizo-2.apk", intent.dataString)
    // Reading the URI back checks that the provider serves the actual bytes of the file.
    assertEquals("apk", app().contentResolver.openInputStream(intent.data!!)!!.use { it.reader().readText() })
  }

  @Test
  fun `install of a missing file rejects`() {
    val answer = Answer().also { updater().install("/nowhere/zizo-2.apk", it) }.await()
    assertEquals("install_failed: The update file is missing", "${answer.code}: ${answer.message}")
  }
}
