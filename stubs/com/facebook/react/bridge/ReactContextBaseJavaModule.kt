// React Native stand-in: only what this app calls.
package com.facebook.react.bridge

/**
 * The context is dropped here; React Native keeps it for getReactApplicationContext.
 */
abstract class ReactContextBaseJavaModule(context: ReactApplicationContext) : NativeModule {
  /** Values handed to JavaScript once, when it first reads the module. */
  open fun getConstants(): Map<String, Any>? = null
}
