/*
 * Holds an activity result code with its optional Intent, plus a result callback.
 */
package result

import android.content.Intent

class ResultData(val code: Int, val data: Intent?)
interface ResultCallback { fun onResult(result: Any?) }
