/*
 * Runs the update flow for the JavaScript side: download resolves with a cached APK path, and
 * install hands that path to the system installer. Every cache change, from the startup sweep to
 * each download, runs on one worker thread. These tasks never overlap and run in the order they
 * were queued. The cancelled flag is the only state shared with the JavaScript thread, and
 * progress reaches JavaScript as device events rather than through the promise.
 */
package com.lanrezo.updater

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Native auto-update engine (full APK flow, no external dependencies).
 *
 *  - [download] streams the APK to cacheDir/updates with progress events and
 *    resumes across retries / connection drops via HTTP Range (the partial
 *    .part file survives until the update succeeds).
 *  - [install] hands the file to the system package installer through a
 *    FileProvider content:// URI (see UpdateFileProvider).
 *  - [canInstall]/[openInstallSettings] drive the one-time "Install unknown
 *    apps" permission prompt on Android 8+.
 */
class AppUpdaterModule(private val ctx: ReactApplicationContext) :
  ReactContextBaseJavaModule(ctx) {

  private val executor = Executors.newSingleThreadExecutor()
  /**
   * Volatile because cancelDownload writes it on the bridge thread while the worker reads it
   * between buffer reads.
   */
  @Volatile private var cancelled = false

  private val versionCode: Long
  private val versionName: String

  init {
    val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
    // longVersionCode exists from Android 9 on; older releases only expose the int field.
    versionCode =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode
      else @Suppress("DEPRECATION") info.versionCode.toLong()
    versionName = info.versionName ?: ""

    // Sweep stale APKs and abandoned partials from previous versions.
    executor.execute {
      updatesDir().listFiles()?.forEach {
        // Names that fail the pattern give null and are deleted. With versionCode 42, zizo-41.apk
        // and zizo-42.part are removed and zizo-43.part is kept.
        val v = Regex("""zizo-(\d+)\.(apk|part)""").matchEntire(it.name)
          ?.groupValues?.get(1)?.toLongOrNull()
        if (v == null || v <= versionCode) it.delete()
      }
    }
  }

  override fun getName() = "AppUpdater"

  override fun invalidate() {
    // A task already queued still finishes, but the executor accepts no new ones after this.
    executor.shutdown()
  }

  override fun getConstants(): Map<String, Any> = mapOf(
    "versionCode" to versionCode.toInt(),
    "versionName" to versionName,
  )

  private fun updatesDir(): File = File(ctx.cacheDir, "updates").apply { mkdirs() }

  /**
   * Downloads [url] into the updates cache as zizo-[versionCode].apk,
   * resolving with its absolute path. Resumable: bytes already on disk are
   * skipped via Range requests; a full or stale .part file is discarded.
   * [expectedSize] (bytes, 0 if unknown) validates completeness, so a
   * truncated .part never becomes the APK.
   */
  @ReactMethod
  fun download(url: String, versionCode: Double, expectedSize: Double, promise: Promise) {
    executor.execute {
      cancelled = false
      val vc = versionCode.toLong()
      val size = expectedSize.toLong()
      var conn: HttpURLConnection? = null
      try {
        val dir = updatesDir()
        val apk = File(dir, "zizo-$vc.apk")
        // With no expected size, any existing APK for this version counts as complete.
        if (apk.exists() && (size <= 0 || apk.length() == size)) {
          promise.resolve(apk.absolutePath) // already downloaded completely
          return@execute
        }
        val part = File(dir, "zizo-$vc.part")
        // Keep only the current version's partial and drop every other file
        // in the cache, so it never accumulates leftovers.
        dir.listFiles()?.filter { it != part }?.forEach { it.delete() }
        // A part at or over the expected size leaves nothing to request, so the download restarts
        // from zero; with size 1000, a 1000-byte part is deleted.
        if (size > 0 && part.exists() && part.length() >= size) part.delete() // too big = stale

        conn = (URL(url).openConnection() as HttpURLConnection).apply {
          connectTimeout = 15_000
          // A stalled stream ends with a catchable IOException instead of
          // hanging forever.
          readTimeout = 30_000
          instanceFollowRedirects = true
          if (part.exists() && part.length() > 0) {
            setRequestProperty("Range", "bytes=${part.length()}-")
          }
        }
        val code = conn.responseCode
        if (code !in 200..299) throw IOException("The server answered $code")

        // Partial Content honored the Range header
        val resumed = code == 206 && part.length() > 0
        var received = if (resumed) part.length() else 0L
        val remaining = conn.contentLengthLong
        // Content-Length counts only the bytes still to come: a 4000-byte part plus a 206 reply of
        // 6000 gives a total of 10000. Without a length, the total falls back to size, which may
        // be 0.
        val total = if (remaining > 0) received + remaining else size

        conn.inputStream.use { input ->
          FileOutputStream(part, resumed).use { output ->
            val buffer = ByteArray(65_536)
            var lastTick = 0L
            while (true) {
              // Cancelling throws here and leaves the part on disk, so a later download resumes
              // from it.
              if (cancelled) throw IOException("cancelled")
              val read = input.read(buffer)
              if (read < 0) break
              output.write(buffer, 0, read)
              received += read
              val now = System.currentTimeMillis()
              // At most about five events a second; the call after the loop always reports the
              // final count.
              if (now - lastTick > 200) {
                lastTick = now
                emitProgress(received, total)
              }
            }
          }
        }

        if (size > 0 && part.length() != size) {
          part.delete() // truncated despite a clean EOF — refetch next time
          throw IOException("The download was incomplete")
        }
        emitProgress(received, total)
        if (!part.renameTo(apk)) throw IOException("Could not save the update")
        promise.resolve(apk.absolutePath)
      } catch (e: Exception) {
        // The flag picks the reject code, so JavaScript can tell a cancel apart from a failure.
        promise.reject(if (cancelled) "cancelled" else "download_failed",
          e.message ?: "Download failed", e)
      } finally {
        conn?.disconnect()
      }
    }
  }

  @ReactMethod
  fun cancelDownload() {
    // Calling this with no download running has no lasting effect, because the next download
    // resets the flag.
    cancelled = true
  }

  private fun emitProgress(received: Long, total: Long) {
    val payload = Arguments.createMap().apply {
      // Values are sent as doubles because JavaScript has a single number type; a total of 0 means
      // the size is unknown.
      putDouble("received", received.toDouble())
      putDouble("total", total.toDouble())
    }
    ctx.emitDeviceEvent("AppUpdaterProgress", payload)
  }

  @ReactMethod
  fun canInstall(promise: Promise) {
    // "Install unknown apps" only exists from Android 8 on; before that the
    // ACTION_VIEW install intent works whenever the file was downloaded.
    promise.resolve(
      Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
        ctx.packageManager.canRequestPackageInstalls()
    )
  }

  @ReactMethod
  fun openInstallSettings(promise: Promise) {
    try {
      start(
        Intent(
          Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
          Uri.parse("package:" + ctx.packageName),
        )
      )
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("settings_failed", e.message, e)
    }
  }

  @ReactMethod
  fun install(path: String, promise: Promise) {
    try {
      val apk = File(path)
      if (!apk.exists()) throw IOException("The update file is missing")
      // The authority has to match a declared FileProvider; otherwise getUriForFile throws and the
      // promise rejects with install_failed.
      val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".updates", apk)
      start(
        Intent(Intent.ACTION_VIEW)
          .setDataAndType(uri, "application/vnd.android.package-archive")
          .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      )
      // Resolves when the installer opens; the outcome of the install is not reported.
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("install_failed", e.message, e)
    }
  }

  private fun start(intent: Intent) {
    // Without a current Activity, starting from the application context needs
    // FLAG_ACTIVITY_NEW_TASK.
    ctx.currentActivity?.startActivity(intent) ?: ctx.startActivity(
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
  }
}
