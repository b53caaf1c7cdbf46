/*
 * Icon pack apply callback that does nothing on success and logs errors under the IconPackConfig
 * tag along with the throwable.
 */
package palette

import android.util.Log
import iconpack.IconPackController

class MigrationCallback : IconPackController.ApplyCallback {
    override fun onSuccess() {}
    override fun onError(e: Throwable) {
        Log.e("IconPackConfig", "migrateOldDataToBean: \u8fc1\u79fb\u5931\u8d25", e)
    }
}
