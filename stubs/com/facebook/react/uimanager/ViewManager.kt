// React Native stand-in: only what this app calls.
package com.facebook.react.uimanager

abstract class ViewManager<T, C>
