// React Native stand-in: only what this app calls.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  /** The JavaScript side's listener for device events. */
  var deviceEventListener: ((name: String, data: Any?) -> Unit)? = null

  /** No activity hosts JavaScript in this stand-in. */
  val currentActivity: Activity? get() = null

  /**
   * Calls the listener synchronously; React Native passes the event on to JavaScript instead.
   */
  fun emitDeviceEvent(eventName: String, data: Any?) {
    deviceEventListener?.invoke(eventName, data)
  }
}
