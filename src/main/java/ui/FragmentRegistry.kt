/*
 * Links result launches to fragments. Each LaunchRecord's who key finds a ResultFragment in
 * FragmentStore, which then receives the request code, the result code and the Intent. findByWho
 * gives null for an unknown key.
 */
package ui

import android.content.Intent
import java.util.ArrayDeque

class LaunchRecord(val who: String, val requestCode: Int)
fun interface ResultFragment { fun deliverResult(requestCode: Int, resultCode: Int, data: Intent?) }
class FragmentStore {
    val active = HashMap<String, ResultFragment>()
    fun findByWho(who: String) = active[who]
}
/** Launches waiting for a result, oldest first, and the fragments that made them. */
class FragmentRegistry {
    val pendingLaunches = ArrayDeque<LaunchRecord>()
    val store = FragmentStore()
}
