// Stand-in for an androidx.lifecycle class (not served as a package here).
package androidx.lifecycle

class A_2
