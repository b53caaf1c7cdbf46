package wallpaperstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;

import app.theme2.BaseTabFragment;
import app.thumbnail.WallpaperAdapter;

/**
 * The theme store's geometric wallpaper tab (MyStoreTabHostActivity): the grid of wallpaper
 * generators, two columns, as in GeometryActivity. A tile opens its generator
 * (ramdomwallpapertest MainActivity), its corner button more pictures of that kind.
 */
public class GeometryFragment extends BaseTabFragment {
    private RecyclerView list;

    @Override
    protected void restoreState(Bundle savedInstanceState) {
    }

    @Override
    protected View createTabView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_geometry_tab, parent, false);
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        list = view.findViewById(R.id.store_geometry_list);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        list.setAdapter(new WallpaperAdapter(getActivity()));
    }

    @Override
    protected void startTab() {
    }

    @Override
    protected void pauseTab() {
    }

    /** Thumbnails made or fetched while away show when the tab comes back. */
    @Override
    protected void resumeTab() {
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }
}
