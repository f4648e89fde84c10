// Stand-in for Firebase Auth's FirebaseAuth: a sign-in service keeping one current user per app and tenant.
package com.google.firebase.auth

import core.AppRegistry
import identity.AuthSnapshot

class FirebaseAuth private constructor(val app: AppRegistry.App) {
    /**
     * Keyed by tenant: setTenantId changes currentUser, while real FirebaseAuth keeps one user
     * across tenants.
     */
    private val users = HashMap<String?, AuthSnapshot>()
    private var tenant: String? = null

    /** The current user under the tenant in use. */
    val currentUser: AuthSnapshot? get() = synchronized(users) { users[tenant] }

    /** Uses tenant from now on. */
    fun setTenantId(tenant: String) = synchronized(users) { this.tenant = tenant }

    fun signIn(uid: String): AuthSnapshot = synchronized(users) { AuthSnapshot(uid, tenant).also { users[tenant] = it } }

    companion object {
        private val instances = HashMap<AppRegistry.App, FirebaseAuth>()

        @JvmStatic fun getInstance(app: AppRegistry.App) = synchronized(instances) { instances.getOrPut(app) { FirebaseAuth(app) } }
    }
}
