// Stand-in for a Play services marker interface (not served as a package here).
package com.google.android.gms.common.internal

interface e_2
