// React Native stand-in: only what this app calls.
// React Native's Gradle plugin generates this class with the autolinked packages: none here.
package com.facebook.react

import android.app.Application

/**
 * Unlike the generated class, this list lacks React Native's own main package.
 */
class PackageList(application: Application) {
  val packages: MutableList<ReactPackage> = mutableListOf()
}
