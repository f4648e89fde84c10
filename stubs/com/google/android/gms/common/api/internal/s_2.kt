// Stand-in for Play services' remote call interface (not served as a package here).
package com.google.android.gms.common.api.internal

interface s_2 { fun accept(client: Any?, completion: Any?) }
