// React Native stand-in: only what this app calls.
package com.facebook.react.bridge

object Arguments {
  /**
   * Gives a plain HashMap, not React Native's native-backed map.
   */
  fun createMap() = WritableMap()
}

/** A map handed to JavaScript. */
class WritableMap : HashMap<String, Any?>() {
  fun putDouble(key: String, value: Double) {
    put(key, value)
  }
}
