// React Native stand-in: only what this app calls.
// React Native's Gradle plugin generates this class; it loads the native libraries.
package com.facebook.react

import android.content.Context

object ReactNativeApplicationEntryPoint {
  /** No native libraries to load in this stand-in. */
  fun loadReactNative(context: Context) {}
}
