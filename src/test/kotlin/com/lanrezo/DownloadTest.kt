/*
 * Runs the module's download against a local HttpServer that serves a fixed 300,000-byte body and
 * logs each request's Range header. Each test sets a handler with serve, starts a versionCode 2
 * download and blocks on its Answer, and the server is stopped after every test.
 */
package com.lanrezo

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
  /**
   * Byte i holds i mod 256 as a signed byte, so index 1000 holds -24; an offset slip in a resumed
   * download then breaks assertArrayEquals.
   */
  private val body = ByteArray(300_000) { it.toByte() }
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
  /**
   * The server's handler thread appends to this list while the test thread reads it, and a request
   * without a Range header adds null.
   */
  private val ranges = CopyOnWriteArrayList<String?>()
  /**
   * This is a getter, so every read resolves the folder under the current app's cache and
   * recreates it if it is missing.
   */
  private val updates get() = File(app().cacheDir, "updates").apply { mkdirs() }

  private fun serve(handler: (HttpExchange) -> Unit) {
    server.createContext("/") {
      ranges += it.requestHeaders.getFirst("Range")
      // runCatching swallows any handler failure so that close still runs and the exchange ends.
      runCatching { handler(it) }
      it.close()
    }
  }

  private fun HttpExchange.send(code: Int, from: Int = 0, to: Int = body.size) {
    sendResponseHeaders(code, (to - from).toLong())
    responseBody.write(body, from, to - from)
  }

  private fun download() = Answer().apply {
    // The expected size passed in is always the full 300,000-byte body length, even when a handler
    // sends less.
    updater().download("http://127.0.0.1:${server.address.port}/zizo.apk", 2.0, body.size.toDouble(), this)
  }

  @After
  fun stop() = server.stop(0)

  @Test
  fun `download streams the APK with progress and resolves its path`() {
    serve { it.send(200) }
    val events = CopyOnWriteArrayList<Any?>()
    app().reactHost.reactContext.deviceEventListener = { name, data -> if (name == "AppUpdaterProgress") events += data }
    val path = download().await().value as String
    assertEquals(File(updates, "zizo-2.apk").absolutePath, path)
    assertArrayEquals(body, File(path).readBytes())
    assertEquals(mapOf("received" to 300_000.0, "total" to 300_000.0), events.last())
  }

  @Test
  fun `a complete APK already there resolves at once`() {
    serve { it.send(200) }
    val apk = File(updates, "zizo-2.apk").apply { writeBytes(body) }
    assertEquals(apk.absolutePath, download().await().value)
    assertEquals(0, ranges.size)
  }

  @Test
  fun `a short body rejects and drops the part`() {
    // The response is well formed with 1000 bytes; it falls short only against the 300,000 bytes
    // the download was told to expect.
    serve { it.send(200, to = 1000) }
    val answer = download().await()
    assertEquals("download_failed: The download was incomplete", "${answer.code}: ${answer.message}")
    assertFalse(File(updates, "zizo-2.part").exists())
  }

  @Test
  fun `an HTTP error rejects with its status`() {
    serve { it.sendResponseHeaders(404, -1) }
    val answer = download().await()
    assertEquals("download_failed: The server answered 404", "${answer.code}: ${answer.message}")
  }

  @Test
  fun `a part resumes with Range, appended on 206 and started over on 200`() {
    var partial = true
    // Each round first writes a 1000-byte part. A 206 reply then sends bytes 1000 onward for the
    // module to append, and a 200 reply sends the whole body. Either way the resulting file must
    // equal body.
    serve { if (partial) it.send(206, from = 1000) else it.send(200) }
    for (answers206 in listOf(true, false)) {
      partial = answers206
      File(updates, "zizo-2.part").writeBytes(body.copyOf(1000))
      val apk = File(download().await().value as String)
      assertArrayEquals(body, apk.readBytes())
      // Deleting the APK keeps the next round from resolving at once on a file that is already
      // there.
      apk.delete()
    }
    assertEquals(listOf("bytes=1000-", "bytes=1000-"), ranges)
  }

  @Test
  fun `cancelDownload rejects the running download and keeps its part`() {
    val release = CountDownLatch(1)
    serve {
      it.sendResponseHeaders(200, body.size.toLong())
      it.responseBody.apply { write(body, 0, 1000); flush() }
      // The handler holds the transfer open after the first 1000 bytes until the test has
      // cancelled.
      release.await()
      it.responseBody.write(body, 1000, body.size - 1000)
    }
    val started = CountDownLatch(1)
    app().reactHost.reactContext.deviceEventListener = { _, _ -> started.countDown() }
    val answer = download()
    assertTrue(started.await(20, TimeUnit.SECONDS))
    updater().cancelDownload()
    release.countDown()
    assertEquals("cancelled", answer.await().code)
    assertTrue(File(updates, "zizo-2.part").exists())
  }
}
