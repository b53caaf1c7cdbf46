/*
 * Looks up the home screen views by id once, right after inflating icon_pack_home, and keeps them
 * in final fields; getRoot hands back the inflated layout for the caller to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velmero.launcher.R;

/**
 * The views of the icon editor's home screen (HomeActivity): the list of packs and the new-pack
 * and apply buttons.
 */
public final class IconResult implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button newPackButton;

    @NonNull
    public final Button applyButton;

    private IconResult(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull Button newPackButton, @NonNull Button applyButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.newPackButton = newPackButton;
        this.applyButton = applyButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconResult inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the caller has to attach getRoot() itself.
        View root = inflater.inflate(R.layout.icon_pack_home, null, false);
        // The root cast needs the layout's top element to be a ConstraintLayout. findViewById
        // returns null for an id the layout lacks, and the constructor stores whatever it
        // receives.
        return new IconResult((ConstraintLayout) root, root.findViewById(R.id.pack_list),
                root.findViewById(R.id.new_pack_button), root.findViewById(R.id.apply_pack_button));
    }
}
