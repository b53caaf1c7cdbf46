/*
 * Spinner selection listener that stores the chosen theme name in default preferences through
 * ThemeFragment. It then asks the fragment's view model to fetch the theme config for the stored
 * config version, reaching the fragment through the owning download callback.
 */
package app.theme2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final ThemeDownloadCallback owner;
    final Context context;
    final String[] themes;

    SpinnerItemListener(ThemeDownloadCallback owner, Context context, String[] themes) {
        this.owner = owner;
        this.context = context;
        this.themes = themes;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The name is saved even when no view model exists yet; only the fetch is skipped in that
        // case.
        ThemeFragment.setThemeName(context, themes[position]);
        if (ThemeFragment.getViewModel(owner.themeFragment) == null) {
            return;
        }
        int configVersion = ThemeFragment.getConfigVersion(owner.themeFragment, context);
        ThemeFragment.getViewModel(owner.themeFragment).fetchThemeConfig(context, configVersion);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
