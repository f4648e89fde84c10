// Stand-in for the Flutter embedding's platform views controller (not served as a package here).
package io.flutter.plugin.platform

class PlatformViewsController2 { val platformViews = android.util.SparseArray<android.view.View>() }
