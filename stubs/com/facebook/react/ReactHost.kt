// React Native stand-in: only what this app calls.
package com.facebook.react

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** Creates every package's native modules with one context; JavaScript reaches them by name. */
class ReactHost(val reactContext: ReactApplicationContext, packages: List<ReactPackage>) {
  /**
   * All modules are created up front here; React Native creates them once its instance runs.
   */
  private val modules = packages.flatMap { it.createNativeModules(reactContext) }.associateBy { it.getName() }

  fun getNativeModule(name: String): NativeModule? = modules[name]
}
