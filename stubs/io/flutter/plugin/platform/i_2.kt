// Stand-in for the Flutter embedding's platform views controller (not served as a package here).
package io.flutter.plugin.platform

class i_2 { val g = android.util.SparseArray<android.view.View>() }
