// Stand-in for an obfuscated Firebase class that holds one int (not served as a package here).
package com.google.firebase.firestore

class Z_2(@JvmField val a: Int)
