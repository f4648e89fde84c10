package identity

/** The signed-in user of an app, under a tenant or none. */
data class AuthSnapshot(val uid: String, val tenant: String?)
