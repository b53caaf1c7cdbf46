package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velmero.launcher.R;

/**
 * The dialog the icon pack picker shows while a pack downloads: a spinning progress bar under a
 * title; the picker dismisses it when the download ends.
 */
public class DownloadDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressBar progress = new ProgressBar(requireContext());
        progress.setIndeterminate(true);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.icon_pack_downloading)
                .setView(progress)
                .create();
    }
}
