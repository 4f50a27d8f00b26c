// React Native stand-in: only what this app calls.
package com.facebook.react.bridge

interface NativeModule {
  fun getName(): String

  /** The host calls it when it tears the module down (a reload or destroy). */
  fun invalidate() {}
}
