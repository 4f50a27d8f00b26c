/*
 * Starts React Native when the app launches. It builds the React host from the autolinked packages
 * plus AppUpdaterPackage, which is added by hand.
 */
package com.lanrezo

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.lanrezo.updater.AppUpdaterPackage

class MainApplication : Application(), ReactApplication {
  /**
   * Lazy, so the host and its package list are built on first access rather than when the
   * application object is constructed.
   */
  override val reactHost: ReactHost by lazy {
    getDefaultReactHost(
      context = applicationContext,
      packageList =
        PackageList(this).packages.apply {
          // Hand-registered module.
          add(AppUpdaterPackage())
        },
    )
  }

  override fun onCreate() {
    super.onCreate()
    loadReactNative(this)
  }
}
