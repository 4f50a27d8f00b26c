// React Native stand-in: only what this app calls.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext

object DefaultReactHost {
  /**
   * Makes a new host on every call; React Native's version returns one cached host.
   */
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
    ReactHost(ReactApplicationContext(context), packageList)
}
