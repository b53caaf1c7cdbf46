/*
 * Groups static UI helpers: a five-minute throttle kept in lastShownTime, a reflective lookup of a
 * vendor-specific system UI visibility flag, and a dialog that closes itself after five seconds.
 * Only a long press on the dialog image stamps the throttle, and canShowDialog reads that stamp on
 * later calls.
 */
package app.flush;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.insets.DialogBuilder;

import com.velmero.launcher.R;

import java.lang.reflect.Field;

public abstract class DialogHelper {
    /**
     * A value of -1 means no stamp is active; any other value is a wall-clock time in
     * milliseconds.
     */
    private static long lastShownTime = -1L;

    static void markShown() {
        stampShownTime();
    }

    /**
     * Returns false within 300000 ms of the last stamp. For example, a stamp at 1000 blocks a
     * check at 250000, but a check at 301001 clears the stamp and returns true.
     */
    public static boolean canShowDialog() {
        if (lastShownTime != -1 && System.currentTimeMillis() - lastShownTime <= 300000) {
            return false;
        }
        lastShownTime = -1L;
        return true;
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void stampShownTime() {
        lastShownTime = System.currentTimeMillis();
    }

    public static void resetShownTime() {
        lastShownTime = -1L;
    }

    public static void prepareActivity(Activity target) {
    }

    public static int applyTransparentSystemUi(View target) {
        try {
            Context ctx = target.getContext();
            String findName = null;
            // The first shared library whose name matches one of three vendor patterns decides
            // which static View field to read. If nothing matches, the method returns -1 without
            // touching the view.
            String[] libraries = ctx.getPackageManager().getSystemSharedLibraryNames();
            for (int i = 0; i < libraries.length; i++) {
                String libName = libraries[i];
                if ("touchwiz".equals(libName)) {
                    findName = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
                } else if (libName.startsWith("com.sonyericsson.navigationbar")) {
                    findName = "SYSTEM_UI_FLAG_TRANSPARENT";
                } else if (libName.startsWith("com.htc.")) {
                    findName = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
                }
                if (findName != null) {
                    break;
                }
            }
            if (findName == null) {
                return -1;
            }
            // getDeclaredField throws NoSuchFieldException when the platform lacks that field, and
            // the catch blocks below turn every exception into the -1 result.
            Field key = View.class.getDeclaredField(findName);
            if (key.getType() != Integer.TYPE) {
                return -1;
            }
            int flag = key.getInt(null);
            target.setSystemUiVisibility(flag);
            return flag;
        } catch (NoSuchFieldException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("NoSuchFieldException: ");
            sb.append(e);
        } catch (IllegalAccessException e2) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("IllegalAccessException: ");
            sb2.append(e2);
        } catch (Exception e3) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("Exception: ");
            sb3.append(e3);
        }
        return -1;
    }

    /**
     * showDialog is a one-element array shared with the caller as a mutable flag: it is true while
     * this dialog is open and is reset by the dismiss listener.
     */
    public static void showCountdownDialog(Context context, final boolean[] showDialog) {
        DialogBuilder builder = new DialogBuilder(context, R.style.dialog_theme);

        builder.setTitle(R.string.dialog_title);

        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(builder.getContext()).inflate(R.layout.countdown_dialog, null);

        final ImageView imageView = (ImageView) viewGroup.findViewById(R.id.dialog_image);

        builder.setNegativeButton(R.string.dialog_negative, (dialog, which1) -> {
            DialogHelper.dismissDialog(dialog, which1);
        });

        builder.setView(viewGroup);
        final AlertDialog dialog = builder.create();

        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            // A long press stamps the throttle time before dismissing. Returning false leaves the
            // event unconsumed.
            public boolean onLongClick(View view) {
                DialogHelper.markShown();
                dialog.dismiss();
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialogInterface) {
                showDialog[0] = false;
            }
        });
        // If a dialog is already showing, the new one is built but not shown.
        if (!showDialog[0]) {
            dialog.show();
            showDialog[0] = true;
        }

        // Dismisses the dialog automatically once the countdown ends.
        class DismissCountdown extends CountDownTimer {

            public void onFinish() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // ignore
                }
            }

            public void onTick(long millisUntilFinished) {
            }

            public DismissCountdown(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }
        }

        // Counts down 5000 ms in 1000 ms ticks; onFinish then dismisses the dialog and ignores any
        // exception from that call.
        new DismissCountdown(5000L, 1000).start();
    }
}
