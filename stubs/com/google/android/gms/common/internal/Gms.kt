// Stand-in for Play services' internal precondition and service interface types (not served as a package here).
package com.google.android.gms.common.internal

import android.os.IInterface

object F_2 { fun g(x: Array<String>): Array<String> = x }
interface u_2 : IInterface
