// Stand-in for a Firebase internal config value that holds one int (not served as a package here).
package com.google.firebase.firestore

class Z_2(@JvmField val a: Int)
