package com.velmero.launcher.folder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.velmero.launcher.Folder;
import com.velmero.launcher.FolderIcon;
import com.velmero.launcher.FolderInfo;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherModel;
import com.velmero.launcher.R;

import java.util.ArrayList;

/**
 * The open folders: one page per folder of the home screen, with their titles as tabs
 * (PagerSlidingTabStrip), the folder tapped shown first. Tapping the current title renames the
 * folder; the buttons below lay the folder out on the home screen (2x2 grid, 4x2 grid, list),
 * fold it back into its icon or pick its picture.
 */
public class FolderTabHost extends LinearLayout implements View.OnClickListener,
        PagerSlidingTabStrip.OnTitleClickListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    private ViewListPagerAdapter adapter;
    private final ArrayList<FolderIcon> icons = new ArrayList<FolderIcon>();
    private Launcher launcher;
    private View expandButtons;
    private View expandedButtons;

    public FolderTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.folder_tabs);
        pager = (ViewPager) findViewById(R.id.folder_pager);
        expandButtons = findViewById(R.id.folder_expand_buttons);
        expandedButtons = findViewById(R.id.folder_expanded_buttons);
        tabStrip.setOnTitleTextClickListener(this);
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PagerSlidingTabStrip.selectedPage = position;
                updateButtons();
            }
        });
        int[] buttons = {R.id.folder_expand_grid, R.id.folder_expand_list, R.id.folder_expand_wide,
                R.id.folder_collapse, R.id.folder_change_icon};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** Shows the folders of the icons, current first in view. */
    public void show(Launcher launcher, ArrayList<FolderIcon> folderIcons, FolderIcon current) {
        this.launcher = launcher;
        clear();
        icons.addAll(folderIcons);
        if (!icons.contains(current)) {
            icons.add(current);
        }
        adapter = new ViewListPagerAdapter();
        ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
        for (FolderIcon icon : icons) {
            Folder folder = icon.getFolder();
            if (folder.getParent() instanceof ViewGroup) {
                ((ViewGroup) folder.getParent()).removeView(folder);
            }
            CharSequence title = icon.getFolderInfo().title == null ? "" : icon.getFolderInfo().title;
            adapter.addPage(folder, title);
            titles.add(title);
            icon.getFolderInfo().opened = true;
        }
        pager.setAdapter(adapter);
        int index = icons.indexOf(current);
        pager.setCurrentItem(index, false);
        tabStrip.setViewPager(pager, titles);
        PagerSlidingTabStrip.selectedPage = index;
        updateButtons();
    }

    /** Takes the folder pages out again (the folders close). */
    public void clear() {
        for (FolderIcon icon : icons) {
            icon.getFolderInfo().opened = false;
        }
        icons.clear();
        if (pager != null && pager.getAdapter() != null) {
            pager.setAdapter(null);
        }
        if (adapter != null) {
            for (Object page : adapter.views) {
                View v = (View) page;
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            }
        }
        adapter = null;
    }

    public FolderIcon getCurrentFolderIcon() {
        if (pager == null || icons.isEmpty()) {
            return null;
        }
        int index = pager.getCurrentItem();
        return index >= 0 && index < icons.size() ? icons.get(index) : null;
    }

    public Folder getCurrentFolder() {
        FolderIcon icon = getCurrentFolderIcon();
        return icon == null ? null : icon.getFolder();
    }

    private void updateButtons() {
        FolderIcon icon = getCurrentFolderIcon();
        boolean expanded = icon != null && icon.getFolderInfo().expanded;
        expandButtons.setVisibility(expanded ? GONE : VISIBLE);
        expandedButtons.setVisibility(expanded ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        FolderIcon icon = getCurrentFolderIcon();
        if (icon == null || launcher == null) {
            return;
        }
        int id = v.getId();
        launcher.closeFolder();
        if (id == R.id.folder_expand_grid) {
            icon.placeOnWorkspace(0);
        } else if (id == R.id.folder_expand_list) {
            icon.placeOnWorkspace(1);
        } else if (id == R.id.folder_expand_wide) {
            icon.placeOnWorkspace(2);
        } else if (id == R.id.folder_collapse) {
            icon.collapseFolder();
        } else if (id == R.id.folder_change_icon) {
            launcher.getWorkspace().showFolderIconPicker(icon);
        }
    }

    /** The title of the folder shown was tapped: it can be renamed. */
    @Override
    public void onTitleClick(final int position) {
        if (position < 0 || position >= icons.size()) {
            return;
        }
        final FolderInfo info = icons.get(position).getFolderInfo();
        final EditText input = new EditText(getContext());
        input.setSingleLine();
        input.setText(info.title);
        input.selectAll();
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.folder_rename)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rename(position, info, input.getText());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Gives the folder a new title and saves it; an empty title is not taken. */
    public void rename(int position, FolderInfo info, CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        info.setTitle(title.toString());
        LauncherModel.updateItemInDatabase(getContext(), info);
        tabStrip.setTabTitle(title.toString(), position);
    }
}
