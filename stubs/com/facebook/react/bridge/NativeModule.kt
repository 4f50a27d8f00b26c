// React Native stand-in: only what this app calls.
package com.facebook.react.bridge

interface NativeModule {
  fun getName(): String
}
