/*
 * Shared test helpers: app() and updater() fetch the running MainApplication and its AppUpdater
 * module, and Answer is a Promise that a test blocks on until a resolve or reject arrives.
 */
package com.lanrezo

import com.facebook.react.bridge.Promise
import com.lanrezo.updater.AppUpdaterModule
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment

// What the JavaScript side does in the start example and the tests: it reaches
// the module by name through the app's reactHost and waits for each answer.

fun app() = RuntimeEnvironment.getApplication() as MainApplication

fun updater() = app().reactHost.getNativeModule("AppUpdater") as AppUpdaterModule

/** The answer to one call into the module. */
class Answer : Promise {
  /**
   * Only the first answer opens the latch; a later resolve or reject still overwrites the fields.
   */
  private val done = CountDownLatch(1)
  var value: Any? = null
  var code: String? = null
  var message: String? = null

  override fun resolve(value: Any?) {
    this.value = value
    done.countDown()
  }

  override fun reject(code: String, message: String?, throwable: Throwable?) {
    this.code = code
    this.message = message
    done.countDown()
  }

  fun await() = apply { check(done.await(20, TimeUnit.SECONDS)) { "no answer" } }
}
