/*
 * Base fragment that passes the Android fragment lifecycle to abstract hooks, each after the
 * superclass call. onCreate calls restoreState, onCreateView returns createTabView, and
 * onViewCreated calls setupView. onStart, onResume and onPause call startTab, resumeTab and
 * pauseTab. The hosting context must implement TabCommunication, and the fragment holds that
 * reference from attach to detach. Subclasses may override handleBackPressed to consume a back
 * press.
 */
package app.theme2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseTabFragment extends Fragment {
    /**
     * Flag that subclasses set when their content must be reloaded; this class only declares it,
     * starting false.
     */
    protected boolean needsRefresh = false;
    protected TabCommunication callback;

    public interface TabCommunication {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the interface fails at once with a
        // RuntimeException, so every host must implement it.
        if (context instanceof TabCommunication) {
            callback = (TabCommunication) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ITabCommunication");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createTabView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to a host it has left.
        callback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTab();
    }

    @Override
    public void onStart() {
        super.onStart();
        startTab();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view, savedInstanceState);
    }


    protected abstract void restoreState(Bundle savedInstanceState);


    protected abstract View createTabView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    protected abstract void setupView(View view, Bundle savedInstanceState);

    protected abstract void startTab();

    protected abstract void pauseTab();

    protected abstract void resumeTab();

    /**
     * Returns false by default, meaning the back press is not consumed; subclasses return true to
     * consume it.
     */
    public boolean handleBackPressed() {
        return false;
    }
}
