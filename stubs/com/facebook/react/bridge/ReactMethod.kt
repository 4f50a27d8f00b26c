// React Native stand-in: only what this app calls.
package com.facebook.react.bridge

/** Marks a method that JavaScript may call. */
annotation class ReactMethod
