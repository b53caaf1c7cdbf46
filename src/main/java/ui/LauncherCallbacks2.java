package ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.wallpaper.widget.BottomActionBar;

/**
 * A picker fragment that uses the host activity's bottom action bar: it configures the bar once
 * its view exists, and may consume back before the activity handles it.
 */
public class LauncherCallbacks2 extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof BottomActionBar.Host) {
            BottomActionBar bar = ((BottomActionBar.Host) getActivity()).getBottomActionBar();
            if (bar != null) {
                configureBottomBar(bar);
            }
        }
    }

    protected void configureBottomBar(BottomActionBar bottomActionBar) {
        bottomActionBar.setVisibility(View.VISIBLE);
    }

    /** True when the fragment handled back itself. */
    public boolean consumeBackPress() {
        return false;
    }
}
