/*
 * Lets the user pick one of four geometric parallax wallpaper sets and hand it to the host
 * activity. On view creation it sizes the cards from the window's aspect ratio and sets up a
 * horizontal snapping list of four previews. It then either generates the four sets with
 * BitmapCreator or, when at least four entries already sit under geometry_parallax_wallpaper,
 * lists their layer files from storage. Each set's layer paths live in wallpaperLists and its flat
 * picture, when generated, in bitmaps, both indexed 0 to 3 by selectedIndex, which the four tabs
 * set. Confirm saves the selected paths to preferences, publishes the flat picture to two static
 * preview fields, then forwards the click to the activity, while a repeating animator tilts the
 * four parallax views until the view is destroyed.
 */
package app.settings.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.window.layout.WindowMetricsCalculatorCompat;

import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.velmero.launcher.R;
import com.velmero.launcher.quicksetting.IconShapeFragment;
import com.velmero.launcher.quicksetting.QuickSettingFragment;
import com.midelor.util.ScreenUtils;

import app.databinding.FragmentWallpaperBinding;
import app.databinding.PreviewLayoutBinding;
import app.effect.BitmapCreatorUtils;
import app.prefs.PrefUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for the four tabs; the confirm button has a listener of its own.
 */
public class GeometryWallpaperFragment extends Fragment implements OnClickListener {

    /**
     * Assigned in onCreateView before initContent runs; every method below reaches the views
     * through it.
     */
    FragmentWallpaperBinding binding;
    /**
     * Card size in pixels, computed by adjustLayout before the list is set up and read by the item
     * decoration and by bindItem.
     */
    int itemWidth;
    int itemHeight;

    /**
     * Always 0 to 3, since only the tab clicks assign it; the confirm handler uses it to index
     * wallpaperLists and bitmaps.
     */
    private int selectedIndex = 0;//选中当前的第几个俩壁纸
    /**
     * Holds four lists once initContent has run; each is refilled with clear and addAll, never
     * replaced, so a slot keeps the same list object.
     */
    private ArrayList<ArrayList<String>> wallpaperLists = new ArrayList<>();//所有的包含四个壁纸的list
    /**
     * Flat picture per set from createBitmapImpl; stays null for sets loaded from storage until
     * confirm draws it from the saved layers.
     */
    private final Bitmap[] bitmaps = new Bitmap[4];

    /**
     * Kept so onDestroyView can cancel it, because its update listener touches the binding's views
     * on every frame.
     */
    private ValueAnimator parallaxAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initContent reads binding, so the inflate must come before it.
        binding = DataBindingUtil.inflate(inflater, R.layout.wallpaper_recomend_select_layout, container, false);
        initContent();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the endlessly repeating animator, whose listener would otherwise keep
        // calling into the parallax renderers after the view is gone.
        if (parallaxAnimator != null) {
            parallaxAnimator.cancel();
            parallaxAnimator = null;
        }
        super.onDestroyView();
    }

    // 更新选中状态
    private void updateTabChecks() {
        // Exactly one of the four checks ends up on, the one matching selectedIndex.
        binding.tabCheck1.setChecked(selectedIndex == 0);
        binding.tabCheck2.setChecked(selectedIndex == 1);
        binding.tabCheck3.setChecked(selectedIndex == 2);
        binding.tabCheck4.setChecked(selectedIndex == 3);
    }

    private void startParallaxAnimation() {
        // Values run from -0.5 to 0.5 in 2000 ms and then back, because of REVERSE with INFINITE
        // repeats, so one full sweep out and back takes 4 seconds. The value goes to the first
        // argument of setTiltFromAngles with the second held at 0, on all four views at once.
        ValueAnimator animator = ValueAnimator.ofFloat(-0.5f, 0.5f); // 从 -0.5 到 0.5 模拟视角移动
        animator.setDuration(2000); // 动画时长 2 秒
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // 获取动画当前值
                float rotation = (float) animation.getAnimatedValue();

                // 更新渲染器中的视角参数
                binding.parallaxView1.getRenderer().setTiltFromAngles(rotation, 0f);
                binding.parallaxView2.getRenderer().setTiltFromAngles(rotation, 0f);
                binding.parallaxView3.getRenderer().setTiltFromAngles(rotation, 0f);
                binding.parallaxView4.getRenderer().setTiltFromAngles(rotation, 0f);
            }
        });

        // 循环动画
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        parallaxAnimator = animator;
    }

    private void initContent() {
        // adjustLayout must run first: it sets itemWidth and itemHeight, which the decoration and
        // the adapter read.
        adjustLayout();
        //创建4个list用来装4个背景的路径
        ArrayList<String> wall1 = new ArrayList<>();
        // All four lists must exist before the adapter binds or any save callback fills them,
        // since both look them up with get(0) to get(3).
        wallpaperLists.add(wall1);
        ArrayList<String> wall2 = new ArrayList<>();
        wallpaperLists.add(wall2);
        ArrayList<String> wall3 = new ArrayList<>();
        wallpaperLists.add(wall3);
        ArrayList<String> wall4 = new ArrayList<>();
        wallpaperLists.add(wall4);

        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter();

        binding.recyclerView.setAdapter(adapter);

        // 设置 RecyclerView 的 LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int width = parent.getMeasuredWidth();
                int pos = parent.getChildAdapterPosition(view);
                // adjust is a quarter of the free width beside one card. Each card's right offset
                // plus the next card's left adds up to adjust, and the first and last cards get 2
                // * adjust extra on the outside. For width 1080 and itemWidth 540, adjust is 135:
                // positions 0 to 3 get left 270, 33, 67, 101 and right 102, 68, 34, 270, so each
                // gap is 135.
                int adjust = (width - itemWidth) / 4;
                int column = pos % 4;
                // 第一个和最后一个额外留出两份间距
                outRect.left = column * adjust / 4 + (pos == 0 ? adjust * 2 : 0);
                outRect.right = adjust - (column + 1) * adjust / 4 + (pos == 3 ? adjust * 2 : 0);
            }
        });

        // PagerSnapHelper makes a fling stop with a single card snapped into place.
        SnapHelper snapHelper = new PagerSnapHelper();

        // 将PagerSnapHelper绑定到RecyclerView
        snapHelper.attachToRecyclerView(binding.recyclerView);

        // 保存选中的壁纸并交给宿主 Activity 处理
        binding.confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                // Nothing happens unless the host activity implements OnClickListener; it receives
                // the same click once the selection is stored.
                if (activity instanceof OnClickListener) {
                    // The list may still be empty if its set has not finished saving. Confirm
                    // then does nothing.
                    if (wallpaperLists.get(selectedIndex).isEmpty()) {
                        return;
                    }
                    // Stores the chosen set's layer paths in the default shared preferences under
                    // the key picPreURL.
                    PrefUtils2.saveList(
                            wallpaperLists.get(selectedIndex),
                            PreferenceManager.getDefaultSharedPreferences(activity),
                            "picPreURL");

                    // Only the generating path fills bitmaps; a set loaded from storage gets its
                    // picture drawn from its saved layers here.
                    if (bitmaps[selectedIndex] == null) {
                        bitmaps[selectedIndex] = drawSavedLayers(wallpaperLists.get(selectedIndex));
                    }
                    // Both static preview fields get the picture before the host's onClick runs,
                    // so the host can read them there.
                    IconShapeFragment.previewBitmap = bitmaps[selectedIndex];
                    QuickSettingFragment.previewBitmap = bitmaps[selectedIndex];
                    ((OnClickListener) activity).onClick(view);
                }
            }
        });

        // The fragment itself handles the four tabs in onClick.
        binding.tab1.setOnClickListener(this);
        binding.tab2.setOnClickListener(this);
        binding.tab3.setOnClickListener(this);
        binding.tab4.setOnClickListener(this);

        // 默认显示第一页并设置第一个选中
        updateTabChecks();
        //检查是否有4套壁纸保存在存储器上，有就不执行下面创建壁纸了
        File dir = getActivity().getExternalFilesDir(null);
        File wallpaperDir = new File(dir, "geometry_parallax_wallpaper");
        if (!wallpaperDir.exists() || wallpaperDir.listFiles() == null || wallpaperDir.listFiles().length < 4) {
            //目前有4套壁纸，每套都由多张图片组成，从0到3
            createFirstWallpaper();
            createSecondWallpaper();
            createThirdWallpaper();
            createFourthWallpaper();
        } else {
            //直接从存储器上加载4套图片
            File[] wallpaperDirs = wallpaperDir.listFiles();
            if (wallpaperDirs != null) {
                // Slot i takes the i-th entry in the order listFiles returns them, and at most
                // four entries are read. An entry that cannot be listed leaves its slot's list
                // empty and its view untouched.
                for (int i = 0; i < wallpaperDirs.length && i < 4; i++) {
                    File wallE = wallpaperDirs[i];
                    File[] childDirs = wallE.listFiles();
                    if (childDirs != null) {
                        // Every file inside the set's directory becomes one layer path.
                        ArrayList<String> wallAllDir = new ArrayList<>();
                        for (File child : childDirs) {
                            wallAllDir.add(child.getAbsolutePath());
                        }
                        switch (i) {
                            case 0:
                                // Same steps as the matching save callback: refill the slot in
                                // place, show its parallax view, resume it, then give its renderer
                                // the list.
                                wallpaperLists.get(0).clear();
                                wallpaperLists.get(0).addAll(wallAllDir);
                                binding.parallaxView1.setVisibility(View.VISIBLE);
                                binding.parallaxView1.onResume();
                                binding.parallaxView1.getRenderer().setImageList(wallpaperLists.get(0));
                                break;
                            case 1:
                                wallpaperLists.get(1).clear();
                                wallpaperLists.get(1).addAll(wallAllDir);
                                binding.parallaxView2.setVisibility(View.VISIBLE);
                                binding.parallaxView2.onResume();
                                binding.parallaxView2.getRenderer().setImageList(wallpaperLists.get(1));
                                break;
                            case 2:
                                wallpaperLists.get(2).clear();
                                wallpaperLists.get(2).addAll(wallAllDir);
                                binding.parallaxView3.setVisibility(View.VISIBLE);
                                binding.parallaxView3.onResume();
                                binding.parallaxView3.getRenderer().setImageList(wallpaperLists.get(2));
                                break;
                            case 3:
                                wallpaperLists.get(3).clear();
                                wallpaperLists.get(3).addAll(wallAllDir);
                                binding.parallaxView4.setVisibility(View.VISIBLE);
                                binding.parallaxView4.onResume();
                                binding.parallaxView4.getRenderer().setImageList(wallpaperLists.get(3));
                        }
                    }
                }
                // Started here only after the loop; on the generating path, the callback for the
                // third set starts it instead.
                startParallaxAnimation();
            }
        }
        // 设置视差灵敏度
        binding.parallaxView1.setSensitivityX(0.7f);
        binding.parallaxView1.setSensitivityY(1.0f);
        binding.parallaxView2.setSensitivityX(0.7f);
        binding.parallaxView2.setSensitivityY(1.0f);
        binding.parallaxView3.setSensitivityX(0.7f);
        binding.parallaxView3.setSensitivityY(1.0f);
        binding.parallaxView4.setSensitivityX(0.7f);
        binding.parallaxView4.setSensitivityY(1.0f);
    }

    /**
     * Generates set 0 with creator 8, five fixed colours and an opaque black shadow colour. Its
     * callback lists the directory named by parallaxWallpaperName, refills slot 0 and shows
     * parallaxView1 on the UI thread.
     */
    private void createFirstWallpaper() {
        BitmapCreator bitmapCreator = BitmapCreatorUtils.getCreatorById(8, getContext());
        // The bound covers the full screen width and height, the same size drawSavedLayers paints
        // on.
        Rect bound = new Rect(0, 0, ScreenUtils.INSTANCE.percentWidthToPx(100), ScreenUtils.INSTANCE.percentHeightToPx(100));
        int[] colors = new int[]{0xFFF7E89E, 0xFFF8D0DB, 0xFF96D3D7, 0xFFBDDC9D, 0xFF87C896};
        BitmapCreatorUtils.getShadowParams(bitmapCreator.getBitmapCreatorId());

        HashMap<String, Integer> shadowParams = new HashMap<>();
        shadowParams.put("shadowColor", Color.argb(255, 0, 0, 0));
        bitmapCreator.saveInnerWallpaper = true;
        // Registered before createBitmapImpl, so a result reported during or after that call
        // reaches it.
        bitmapCreator.setSaveSucListener(new BitmapCreator.SaveSucListener() {
            @Override
            public void onSaveResult(boolean suc) {
                // The result flag is not read: the directory is listed either way, and a null
                // listing leaves slot 0 unchanged.
                File fileDir = new File(bitmapCreator.parallaxWallpaperName);
                File[] wallA = fileDir.listFiles();
                if (wallA != null) {
                    ArrayList<String> wallAllDir = new ArrayList<>();
                    for (File file : wallA) {
                        wallAllDir.add(file.getAbsolutePath());
                    }
                    wallpaperLists.get(0).clear();
                    wallpaperLists.get(0).addAll(wallAllDir);
                    // getActivity returns null once the fragment is detached; slot 0 is still
                    // filled then, but its view is not updated.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> showWallpaper(wallAllDir));
                    }
                }
            }

            private void showWallpaper(ArrayList<String> wallpaper) {
                binding.parallaxView1.setVisibility(View.VISIBLE);
                binding.parallaxView1.onResume();
                binding.parallaxView1.getRenderer().setImageList(wallpaper);
            }
        });
        Bitmap wallpaper = bitmapCreator.createBitmapImpl(bound,
                colors, shadowParams, getContext());
        // Index 0 matches this set's slot and tab.
        bitmaps[0] = wallpaper;
    }

    /**
     * Works like createFirstWallpaper, but with creator 9, its own colours, slot 1 and
     * parallaxView2.
     */
    private void createSecondWallpaper() {
        BitmapCreator bitmapCreator = BitmapCreatorUtils.getCreatorById(9, getContext());
        Rect bound = new Rect(0, 0, ScreenUtils.INSTANCE.percentWidthToPx(100), ScreenUtils.INSTANCE.percentHeightToPx(100));
        int[] colors = new int[]{0xFFA3DEEE, 0xFFFFA09A, 0xFF60402B, 0xFFA06C44, 0xFFE2B284};
        BitmapCreatorUtils.getShadowParams(bitmapCreator.getBitmapCreatorId());

        HashMap<String, Integer> shadowParams = new HashMap<>();
        shadowParams.put("shadowColor", Color.argb(255, 0, 0, 0));
        bitmapCreator.saveInnerWallpaper = true;
        bitmapCreator.setSaveSucListener(new BitmapCreator.SaveSucListener() {
            @Override
            public void onSaveResult(boolean suc) {
                File fileDir = new File(bitmapCreator.parallaxWallpaperName);
                File[] wallC = fileDir.listFiles();
                if (wallC != null) {
                    ArrayList<String> wallAllDir = new ArrayList<>();
                    for (File file : wallC) {
                        wallAllDir.add(file.getAbsolutePath());
                    }
                    wallpaperLists.get(1).clear();
                    wallpaperLists.get(1).addAll(wallAllDir);

                    // 延迟 5 秒后执行
                    try {
                        // Waits 5 seconds on whatever thread calls onSaveResult before showing the
                        // view, while slot 1's list is already filled. An interrupt cuts the wait
                        // short and is ignored.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {

                    }

                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> showWallpaper(wallAllDir));
                    }

                }
            }

            private void showWallpaper(ArrayList<String> wallpaper) {
                binding.parallaxView2.setVisibility(View.VISIBLE);
                binding.parallaxView2.onResume();
                binding.parallaxView2.getRenderer().setImageList(wallpaper);
            }
        });
        Bitmap wallpaper = bitmapCreator.createBitmapImpl(bound,
                colors, shadowParams, getContext());
        bitmaps[1] = wallpaper;
    }

    /**
     * Slot 2 with creator 10; here the shadow parameters are the map getShadowParams returns for
     * the creator's id.
     */
    private void createThirdWallpaper() {
        BitmapCreator bitmapCreator = BitmapCreatorUtils.getCreatorById(10, getContext());
        Rect bound = new Rect(0, 0, ScreenUtils.INSTANCE.percentWidthToPx(100), ScreenUtils.INSTANCE.percentHeightToPx(100));
        int[] colors = new int[]{0xFF514264, 0xFF8D80A7, 0xFF255C3F, 0xFF989A55, 0xFF527E8E};
        HashMap<String, Integer> shadowParams = BitmapCreatorUtils.getShadowParams(bitmapCreator.getBitmapCreatorId());
        bitmapCreator.saveInnerWallpaper = true;
        bitmapCreator.setSaveSucListener(new BitmapCreator.SaveSucListener() {
            @Override
            public void onSaveResult(boolean suc) {
                File fileDir = new File(bitmapCreator.parallaxWallpaperName);
                File[] wallB = fileDir.listFiles();
                if (wallB != null) {
                    ArrayList<String> wallAllDir = new ArrayList<>();
                    for (File file : wallB) {
                        wallAllDir.add(file.getAbsolutePath());
                    }
                    wallpaperLists.get(2).clear();
                    wallpaperLists.get(2).addAll(wallAllDir);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> showWallpaper(wallAllDir));
                    }
                }
            }

            private void showWallpaper(ArrayList<String> wallpaper) {
                binding.parallaxView3.setVisibility(View.VISIBLE);
                binding.parallaxView3.onResume();
                binding.parallaxView3.getRenderer().setImageList(wallpaper);
                // On the generating path the tilt animation starts only here, when set 2 is shown,
                // whatever state the other sets are in.
                startParallaxAnimation();
            }
        });
        Bitmap wallpaper = bitmapCreator.createBitmapImpl(bound,
                colors, shadowParams, getContext());
        bitmaps[2] = wallpaper;
    }

    /**
     * Slot 3 with creator 12, colours from getPaletteColors, and an empty shadow map.
     */
    private void createFourthWallpaper() {
        BitmapCreator bitmapCreator = BitmapCreatorUtils.getCreatorById(12, getContext());
        Rect bound = new Rect(0, 0, ScreenUtils.INSTANCE.percentWidthToPx(100), ScreenUtils.INSTANCE.percentHeightToPx(100));
        int[] colors = BitmapCreatorUtils.getPaletteColors(getContext());
        BitmapCreatorUtils.getShadowParams(bitmapCreator.getBitmapCreatorId());

        HashMap<String, Integer> shadowParams = new HashMap<>();
        bitmapCreator.saveInnerWallpaper = true;
        bitmapCreator.setSaveSucListener(new BitmapCreator.SaveSucListener() {
            @Override
            public void onSaveResult(boolean suc) {
                File fileDir = new File(bitmapCreator.parallaxWallpaperName);
                File[] wallD = fileDir.listFiles();
                if (wallD != null) {
                    ArrayList<String> wallAllDir = new ArrayList<>();
                    for (File file : wallD) {
                        wallAllDir.add(file.getAbsolutePath());
                    }
                    wallpaperLists.get(3).clear();
                    wallpaperLists.get(3).addAll(wallAllDir);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> showWallpaper(wallAllDir));
                    }
                }
            }

            private void showWallpaper(ArrayList<String> wallpaper) {
                binding.parallaxView4.setVisibility(View.VISIBLE);
                binding.parallaxView4.onResume();
                binding.parallaxView4.getRenderer().setImageList(wallpaper);
            }
        });
        Bitmap wallpaper = bitmapCreator.createBitmapImpl(bound,
                colors, shadowParams, getContext());
        bitmaps[3] = wallpaper;
    }

    /**
     * Draws a saved set's layers, 0.png, 1.png and so on, each centred over the ones before, on a
     * bitmap of the screen's size: the set's flat picture, as the generating path creates it.
     */
    private Bitmap drawSavedLayers(ArrayList<String> layers) {
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.INSTANCE.percentWidthToPx(100), ScreenUtils.INSTANCE.percentHeightToPx(100), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Layers are looked up by index in the first path's directory, not by the listed names, so
        // the list must be non-empty; the confirm handler checks this before calling. The list
        // size only sets how many indexes are tried.
        File dir = new File(layers.get(0)).getParentFile();
        for (int i = 0; i < layers.size(); i++) {
            // A missing or undecodable file yields null and is skipped. Example: an 800 x 1200
            // layer on a 1080 x 2400 bitmap is drawn at (140, 600).
            Bitmap layer = BitmapFactory.decodeFile(new File(dir, i + ".png").getAbsolutePath());
            if (layer != null) {
                canvas.drawBitmap(layer, (bitmap.getWidth() - layer.getWidth()) / 2f, (bitmap.getHeight() - layer.getHeight()) / 2f, null);
                // Recycled right after drawing, since only the composed bitmap is kept.
                layer.recycle();
            }
        }
        return bitmap;
    }

    private void adjustLayout() {
        // Without a context there is nothing to measure, and itemWidth and itemHeight stay 0.
        if (getContext() == null) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Rect rect = WindowMetricsCalculatorCompat.INSTANCE
                .computeCurrentWindowMetrics(getActivity())
                .getBounds();
        float ratioWidth = 0.67f, ratioHeight = 2.05f;
        // Windows at least 2.11 times as tall as wide keep the larger cards; shorter ones get
        // narrower cards and halved margins. Example: 1080 x 1920 gives 1.78, so itemWidth is 540
        // and itemHeight 955; 1080 x 2400 gives 2.22, so 723 and 1482.
        if (rect.height() * 1.0f / rect.width() < 2.11f) {
            // 底部按钮的下边距减半
            ViewGroup.MarginLayoutParams vmlp = (ViewGroup.MarginLayoutParams) binding.confirmButton.getLayoutParams();
            vmlp.bottomMargin /= 2;
            // 顶部标题的上边距减半
            vmlp = (ViewGroup.MarginLayoutParams) binding.title.getLayoutParams();
            vmlp.topMargin /= 2;
            binding.title.setLayoutParams(vmlp);
            ratioWidth = 0.5f;
            ratioHeight = 1.77f;
        }
        // Width is taken from the shorter display side, so the card size is the same in either
        // orientation.
        itemWidth = (int) (Math.min(dm.widthPixels, dm.heightPixels) * ratioWidth);
        itemHeight = (int) (itemWidth * ratioHeight);
        // 调整Item高度
        ViewGroup.MarginLayoutParams vmlp = (ViewGroup.MarginLayoutParams) binding.parallaxView1.getLayoutParams();
        vmlp.width = itemWidth;
        vmlp.height = itemHeight;
        // 调整Tab左侧间距
        vmlp = (ViewGroup.MarginLayoutParams) binding.tab1.getLayoutParams();
        // The first tab sits half the free width in, the same outer offset the decoration gives
        // the first card. The middle tabs are spaced by a quarter, and the last tab also gets a
        // half on its right.
        vmlp.leftMargin = (dm.widthPixels - itemWidth) / 2;

        vmlp = (ViewGroup.MarginLayoutParams) binding.parallaxView2.getLayoutParams();
        vmlp.width = itemWidth;
        vmlp.height = itemHeight;
// 调整Tab左侧间距
        vmlp = (ViewGroup.MarginLayoutParams) binding.tab2.getLayoutParams();
        vmlp.leftMargin = (dm.widthPixels - itemWidth) / 4;

        vmlp = (ViewGroup.MarginLayoutParams) binding.parallaxView3.getLayoutParams();
        vmlp.width = itemWidth;
        vmlp.height = itemHeight;
// 调整Tab左侧间距
        vmlp = (ViewGroup.MarginLayoutParams) binding.tab3.getLayoutParams();
        vmlp.leftMargin = (dm.widthPixels - itemWidth) / 4;

        vmlp = (ViewGroup.MarginLayoutParams) binding.parallaxView4.getLayoutParams();
        vmlp.width = itemWidth;
        vmlp.height = itemHeight;
// 调整Tab左侧间距
        vmlp = (ViewGroup.MarginLayoutParams) binding.tab4.getLayoutParams();
        vmlp.leftMargin = (dm.widthPixels - itemWidth) / 4;
        vmlp.rightMargin = (dm.widthPixels - itemWidth) / 2;
    }

    @Override
    public void onClick(View v) {
        // A view other than the four tabs leaves selectedIndex unchanged but still refreshes the
        // checks.
        if (v == binding.tab1) {
            selectedIndex = 0;
        } else if (v == binding.tab2) {
            selectedIndex = 1;
        } else if (v == binding.tab3) {
            selectedIndex = 2;
        } else if (v == binding.tab4) {
            selectedIndex = 3;
        }
        updateTabChecks();
    }


    /**
     * Always shows four cards, one per set, with the position equal to the set's slot.
     */
    class WallpaperPagerAdapter extends RecyclerView.Adapter<WallpaperViewHolder> {

        @Override
        public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PreviewLayoutBinding previewLayoutBinding = PreviewLayoutBinding.inflate(getLayoutInflater(), parent, false);
            return new WallpaperViewHolder(previewLayoutBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull WallpaperViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return 4;
        }

        public void bindItem(WallpaperViewHolder holder, int position) {
            // The card root takes the size from adjustLayout; without layout params, the inflated
            // size is kept.
            ViewGroup.LayoutParams vmlp = holder.getBinding().getRoot().getLayoutParams();
            if (vmlp != null) {
                vmlp.width = itemWidth;
                vmlp.height = itemHeight;
            }
            holder.getBinding().preview.onResume();
            // The renderer gets the slot's list, which may still be empty if that set's save
            // callback has not run yet.
            holder.getBinding().preview.getRenderer().setImageList(wallpaperLists.get(position));

            // Only the first card's preview is moved, 2 seconds after binding, posted on the
            // fragment's root view.
            if (position == 0) {
                // 延迟2秒后将自定义view移到最上层
                binding.getRoot().postDelayed(() -> moveViewToFront(holder), 2000);
            }
        }

        private void moveViewToFront(WallpaperViewHolder holder) {
            // Removing and re-adding puts the preview last among the root's children, so it draws
            // above its siblings.
            ViewGroup parent = (ViewGroup) holder.getBinding().getRoot();
            parent.removeView(holder.getBinding().preview); // 移除自定义view
            parent.addView(holder.getBinding().preview);    // 添加到最上层
        }

    }

    /**
     * Keeps the item's binding so the adapter can reach the root and the preview view.
     */
    class WallpaperViewHolder extends RecyclerView.ViewHolder {

        private PreviewLayoutBinding binding;

        WallpaperViewHolder(PreviewLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        PreviewLayoutBinding getBinding() {
            return binding;
        }

    }


}
