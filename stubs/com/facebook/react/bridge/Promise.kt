// React Native stand-in: only what this app calls.
package com.facebook.react.bridge

/** Answers one JavaScript call; the JavaScript side hands it in. */
interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, throwable: Throwable?)
}
