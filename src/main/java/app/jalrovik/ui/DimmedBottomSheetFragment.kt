/*
 * Base for bottom sheets whose dialog window uses a dim amount of zero, so content behind the
 * sheet stays undimmed.
 */
package app.jalrovik.ui

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class DimmedBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply { window?.setDimAmount(0f) }
    }
}
