// React Native stand-in: only what this app calls.
package com.facebook.react

interface ReactApplication {
  val reactHost: ReactHost
}
