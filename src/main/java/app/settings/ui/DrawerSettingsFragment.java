/*
 * Shows one of five drawer or home settings pages, chosen by a page number from the fragment
 * arguments, and keeps the user's choice in fields its holder can read. onCreateView reads the
 * number, then onViewCreated binds views, fills them from LauncherPrefs in updateViews, and only
 * then attaches listeners. Pages 1 to 3 track a changed flag and the drawer style, page 4 drives
 * IconScaleAdapter through iconScale, and page 5 sets customHome. Preferences are only read in
 * this class, never written.
 */
package app.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;
import com.velmero.launcher.settings.LauncherPrefs;

import java.util.List;

public class DrawerSettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * context and resources are cached in updateViews, not bindViews; showHelpToast uses them
     * later from onClick.
     */
    private Context context;
    private Resources resources;

    /**
     * 页码
     */
    private int page = 0;

    private TextView titleText;
    private ImageView helpButton;

    /**
     * Pages 1 and 2 reuse these two rows with different images and labels: the light row stands
     * for the first option (light background, or slide_up animation) and the dark row for the
     * second.
     */
    private View themePanel;
    private RelativeLayout lightOption;
    private RelativeLayout darkOption;
    private RadioButton lightRadio;
    private TextView lightLabel;
    private ImageView lightPreview;
    private RadioButton darkRadio;
    private TextView darkLabel;
    private ImageView darkPreview;

    /**
     * Used only on page 3; the click handler for each style row checks its own radio button and
     * unchecks the other two, so one stays checked.
     */
    private View stylePanel;
    private RadioButton compactRadio;
    private View compactOption;
    private RadioButton sectionsRadio;
    private View sectionsOption;
    private RadioButton horizontalRadio;
    private View horizontalOption;

    /**
     * 判断颜色或者动画是否有变化
     */
    private boolean changed = false;

    /**
     * 默认垂直紧凑
     */
    private String drawerStyle = "vertical_compact";

    /**
     * Only page 4 touches gridPanel and only pages 4 and 5 touch listPanel, so on other pages both
     * keep the visibility they were inflated with.
     */
    private View gridPanel;
    private RecyclerView iconList;
    private RadioGroup scaleGroup;

    private View listPanel;
    private RadioGroup homeGroup;

    /**
     * One of 0.9, 1.0 or 1.1, set on page 4 from the stored desktop scale and then from
     * scaleGroup; public so the holder can read the choice.
     */
    public float iconScale = 1.0f;

    /**
     * Created only on page 4, which is why the scaleGroup listener checks it for null.
     */
    private IconScaleAdapter iconAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments leave page at 0, which matches no branch in updateViews or
        // showHelpToast, so no panel is set up and help shows nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            page = bundle.getInt("quick_setting_current_page_key");
        }
        return inflater.inflate(R.layout.V0, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // bindViews must come first because the next two steps use the bound views; updateViews
        // runs before bindListeners, so its scaleGroup.check and homeGroup.check calls do not
        // reach the listeners.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        updateViews();
        bindListeners();
    }

    private void bindViews(View view) {
        themePanel = view.findViewById(R.id.d1);
        stylePanel = view.findViewById(R.id.c1);
        titleText = view.findViewById(R.id.d0);
        helpButton = view.findViewById(R.id.y4);
        lightOption = view.findViewById(R.id.w2);
        darkOption = view.findViewById(R.id.E3);
        lightRadio = view.findViewById(R.id.u2);
        lightLabel = view.findViewById(R.id.v2);
        darkRadio = view.findViewById(R.id.C3);
        darkLabel = view.findViewById(R.id.D3);
        lightPreview = view.findViewById(R.id.x2);
        darkPreview = view.findViewById(R.id.F3);
        compactRadio = view.findViewById(R.id.x3);
        sectionsRadio = view.findViewById(R.id.y3);
        horizontalRadio = view.findViewById(R.id.r3);
        compactOption = view.findViewById(R.id.s5);
        sectionsOption = view.findViewById(R.id.t5);
        horizontalOption = view.findViewById(R.id.Q1);

        gridPanel = view.findViewById(R.id.d2);
        iconList = view.findViewById(R.id.W1);
        scaleGroup = view.findViewById(R.id.b2);

        listPanel = view.findViewById(R.id.f4);
        homeGroup = view.findViewById(R.id.y0);
    }

    private void updateViews() {
        context = getActivity();
        resources = context.getResources();
        if (page == 1) {
            themePanel.setVisibility(View.VISIBLE);
            stylePanel.setVisibility(View.GONE);

            lightPreview.setImageResource(R.drawable.q5);
            darkPreview.setImageResource(R.drawable.r5);

            lightLabel.setText(resources.getString(R.string.R2));
            darkLabel.setText(resources.getString(R.string.S2));
            titleText.setText(resources.getString(R.string.Q2));

            // The stored background colour defaults to color h and is matched against two fixed
            // colours.
            int color = LauncherPrefs.getInt2(context, "ui_drawer_background", getResources().getColor(R.color.h));
            // A zero difference means the two ints are equal, since int subtraction gives 0 only
            // for equal values even when it wraps; a colour matching neither falls to the light
            // row with changed left false.
            if (0 == getResources().getColor(R.color.e) - color) {
                lightRadio.setChecked(true);
                darkRadio.setChecked(false);
            } else if (0 == getResources().getColor(R.color.u) - color) {
                lightRadio.setChecked(false);
                darkRadio.setChecked(true);
                // changed marks that the second option is the current one; onClick keeps it in
                // step with later clicks.
                changed = true;
            } else {
                // 默认浅色
                lightRadio.setChecked(true);
                darkRadio.setChecked(false);
            }
        } else if (page == 2) {
            themePanel.setVisibility(View.VISIBLE);
            stylePanel.setVisibility(View.GONE);

            lightPreview.setImageResource(R.drawable.p5);
            darkPreview.setImageResource(R.drawable.o5);

            lightLabel.setText(resources.getString(R.string.O2));
            darkLabel.setText(resources.getString(R.string.N2));
            titleText.setText(resources.getString(R.string.M2));

            // A missing value or slide_up selects the first row; any other stored string selects
            // the second row and sets changed.
            boolean isUp = TextUtils.equals("slide_up", LauncherPrefs.getString2(context, "ui_drawer_animate", "slide_up"));
            if (isUp) {
                lightRadio.setChecked(true);
                darkRadio.setChecked(false);
            } else {
                lightRadio.setChecked(false);
                darkRadio.setChecked(true);
                changed = true;
            }
        } else if (page == 3) {
            themePanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.VISIBLE);

            titleText.setText(resources.getString(R.string.U2));

            // drawerStyle keeps the stored string exactly, so an unknown value shows the
            // horizontal row checked while getDrawerStyle still returns the unknown string until a
            // style row is clicked.
            drawerStyle = LauncherPrefs.getString2(context, "ui_drawer_style", "vertical_compact");
            if (TextUtils.equals("vertical_compact", drawerStyle)) {
                compactRadio.setChecked(true);
                sectionsRadio.setChecked(false);
                horizontalRadio.setChecked(false);
            } else if (TextUtils.equals("vertical_sections", drawerStyle)) {
                compactRadio.setChecked(false);
                sectionsRadio.setChecked(true);
                horizontalRadio.setChecked(false);
                changed = true;
            } else {
                compactRadio.setChecked(false);
                sectionsRadio.setChecked(false);
                horizontalRadio.setChecked(true);
                changed = true;
            }
        } else if (page == 4) {
            titleText.setText(resources.getString(R.string.J2));
            stylePanel.setVisibility(View.GONE);
            themePanel.setVisibility(View.GONE);
            gridPanel.setVisibility(View.VISIBLE);
            listPanel.setVisibility(View.GONE);

            // Four columns with reverseLayout true; IconScaleAdapter supplies eight items, so the
            // preview is two rows of four, laid out from the end.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, true);
            iconList.setLayoutManager(layoutManager);
            iconAdapter = new IconScaleAdapter();
            iconList.setAdapter(iconAdapter);

            // The stored scale is snapped to three steps: for example 0.95 gives 0.9, 1.2 gives
            // 1.1, and exactly 1 gives 1.0.
            float desktopIconScale = LauncherPrefs.getFloat2(context, "ui_desktop_icon_scale", 1f);
            if (desktopIconScale < 1f) {
                // 小
                iconScale = 0.9f;
            } else if (desktopIconScale > 1f) {
                // 大
                iconScale = 1.1f;
            } else {
                // 中
                iconScale = 1.0f;
            }
            iconAdapter.setScale(iconScale);
            // scaleGroup is null-checked because the layout may lack it; its listener is not yet
            // attached, so iconScale is set directly above rather than through the listener.
            if (null != scaleGroup) {
                scaleGroup.check(iconScale < 1f ? R.id.w3 : (iconScale > 1f ? R.id.s3 : R.id.u3));
            }
        } else if (page == 5) {
            themePanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            listPanel.setVisibility(View.VISIBLE);
            titleText.setText(resources.getString(R.string.K2));
            // Resolves the current home activity; its application package and class name go in as
            // the first pair and the activity's package and name as the second.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            final ResolveInfo info = getActivity().getPackageManager().resolveActivity(intent, 0 /* no flags */);
            ActivityInfo activityInfo = info.activityInfo;
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            String sysPackage = applicationInfo.packageName;
            String sysClass = applicationInfo.className;
            String information = findLauncherLabel(sysPackage, sysClass, activityInfo.packageName, activityInfo.name);
            // A label equal to string D selects the default row t3; any other label, including
            // null when nothing matched, selects the custom row v3.
            if (getResources().getString(R.string.D).equals(information)) {
                homeGroup.check(R.id.t3);
                customHome = false;
            } else {
                homeGroup.check(R.id.v3);
                customHome = true;
            }
        }
    }

    private void bindListeners() {
        helpButton.setOnClickListener(this);
        lightOption.setOnClickListener(this);
        darkOption.setOnClickListener(this);

        compactOption.setOnClickListener(this);
        sectionsOption.setOnClickListener(this);
        horizontalOption.setOnClickListener(this);

        if (null != scaleGroup) {
            scaleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each of the three radio ids maps to its scale; any other id, such as -1
                    // after clearCheck, keeps the previous iconScale but still passes it to the
                    // adapter.
                    if (checkedId == R.id.w3) {
                        // 小
                        iconScale = 0.9f;
                    } else if (checkedId == R.id.u3) {
                        // 中
                        iconScale = 1.0f;
                    } else if (checkedId == R.id.s3) {
                        // 大
                        iconScale = 1.1f;
                    }
                    // iconAdapter exists only when page 4 was set up.
                    if (null != iconAdapter) {
                        iconAdapter.setScale(iconScale);
                    }
                }
            });
        }

        if (null != homeGroup) {
            homeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Other ids, such as -1 after clearCheck, leave customHome as it was.
                    if (checkedId == R.id.v3) {
                        // 自定义
                        customHome = true;
                    } else if (checkedId == R.id.t3) {
                        // 默认
                        customHome = false;
                    }
                }
            });
        }
    }

    /**
     * True while the custom row v3 is selected; set on page 5 by updateViews and then by
     * homeGroup's listener, and public so the holder can read it.
     */
    public boolean customHome = false;

    /**
     * Returns the label of the first launcher-category activity matching the given names, or null
     * when nothing matches, a name is null, or the query fails.
     */
    private String findLauncherLabel(String preferredPackage, String preferredClass, String sysPackage, String sysClass) {
        // which picks the matching rule in the loop: 1 tests only the first pair, 2 only the
        // second pair, 3 tries the first pair, then the second.
        int which = 3;
        if ((preferredPackage == null || preferredClass == null) && sysPackage != null && sysClass != null) {
            // 如果缺了默认启动器的包名和类名，则取系统的
            which = 2;
        }
        if (preferredPackage != null && preferredClass != null) {
            if (sysPackage == null || sysClass == null) {
                // 如果取不到系统的包名和类名，则使用默认的启动器
                which = 1;
            }
        }
        if (preferredPackage != null && preferredClass != null) {
            if (sysPackage != null && sysClass != null) {
                which = 3;
            }
        }
        // The query runs only when all four names are non-null, and in that case the checks above
        // leave which at 3, so each entry is tested against application class and package, then
        // against activity name and package.
        if (preferredPackage != null && preferredClass != null && sysPackage != null && sysClass != null) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, (Uri) null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager pm = null;
            List<ResolveInfo> list = null;
            // Any exception while getting the package manager or querying leaves list null, and
            // the method falls through to return null.
            try {
                pm = getActivity().getPackageManager();
                list = pm.queryIntentActivities(mainIntent, 0);
            } catch (Exception e) {
            }
            if (pm != null && null != list) {
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    ResolveInfo info = list.get(i);
                    if (info != null) {
                        switch (which) {
                            case 1:
                                if (preferredClass.equals(info.activityInfo.applicationInfo.className) && preferredPackage.equals(info.activityInfo.applicationInfo.packageName)) {
                                    return info.activityInfo.loadLabel(pm).toString();
                                }
                                break;
                            case 2:
                                if (sysClass.equals(info.activityInfo.name) && sysPackage.equals(info.activityInfo.packageName)) {
                                    return info.activityInfo.loadLabel(pm).toString();
                                }
                                break;
                            case 3:
                                if (preferredClass.equals(info.activityInfo.applicationInfo.className) && preferredPackage.equals(info.activityInfo.applicationInfo.packageName)) {
                                    return info.activityInfo.loadLabel(pm).toString();
                                }
                                if (sysClass.equals(info.activityInfo.name) && sysPackage.equals(info.activityInfo.packageName)) {
                                    return info.activityInfo.loadLabel(pm).toString();
                                }
                                break;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Picks the help text by page; page 0 or any other number shows nothing. Relies on context and
     * resources cached by updateViews.
     */
    private void showHelpToast() {
        if (page == 1) {
            Toast.makeText(context, resources.getString(R.string.T2), Toast.LENGTH_SHORT).show();
        } else if (page == 2) {
            Toast.makeText(context, resources.getString(R.string.P2), Toast.LENGTH_SHORT).show();
        } else if (page == 3) {
            Toast.makeText(context, resources.getString(R.string.V2), Toast.LENGTH_SHORT).show();
        } else if (page == 4) {
            Toast.makeText(context, resources.getString(R.string.W2), Toast.LENGTH_SHORT).show();
        } else if (page == 5) {
            Toast.makeText(context, resources.getString(R.string.L2), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the help button and the five option rows have this listener; the radio buttons
        // themselves get none in this class.
        if (viewId == R.id.y4) {
            // 显示帮助
            showHelpToast();
        } else if (viewId == R.id.w2) {
            // 点击浅色
            if (darkRadio.isChecked()) {
                darkRadio.setChecked(false);
            }
            // changed follows the row clicked, false for the first and true for the second,
            // matching how updateViews set it for pages 1 and 2.
            lightRadio.setChecked(true);
            changed = false;
        } else if (viewId == R.id.E3) {
            // 点击深色
            if (lightRadio.isChecked()) {
                lightRadio.setChecked(false);
            }
            darkRadio.setChecked(true);
            changed = true;
        } else if (viewId == R.id.s5) {
            // 点击垂直紧凑
            compactRadio.setChecked(true);
            sectionsRadio.setChecked(false);
            horizontalRadio.setChecked(false);
            // setDrawerStyle updates the string returned by getDrawerStyle; of the three styles
            // only vertical_compact leaves changed false.
            setDrawerStyle(1);
            changed = false;
        } else if (viewId == R.id.t5) {
            // 点击垂直分区
            compactRadio.setChecked(false);
            sectionsRadio.setChecked(true);
            horizontalRadio.setChecked(false);

            setDrawerStyle(2);
            changed = true;
        } else if (viewId == R.id.Q1) {
            // 点击水平紧凑
            compactRadio.setChecked(false);
            sectionsRadio.setChecked(false);
            horizontalRadio.setChecked(true);

            setDrawerStyle(3);
            changed = true;
        }
    }

    /**
     * 设置抽屉为哪种样式
     * 1 = vertical_compact 垂直紧凑
     * 2 = vertical_sections 垂直分区
     * 3 = horizontal 水平紧凑
     *
     * @param style 1, 2 or 3
     */
    private void setDrawerStyle(int style) {
        // Any number other than 1, 2 or 3 leaves drawerStyle unchanged.
        if (style == 1) {
            drawerStyle = "vertical_compact";
        } else if (style == 2) {
            drawerStyle = "vertical_sections";
        } else if (style == 3) {
            drawerStyle = "horizontal";
        }
    }

    public String getDrawerStyle() {
        return drawerStyle;
    }

    /**
     * On pages 1 to 3 this is true while a non-first option is selected; updateViews never sets it
     * for pages 4 and 5.
     */
    public boolean isChanged() {
        return changed;
    }
}
