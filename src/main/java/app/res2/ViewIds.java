/*
 * Holds view ids: six runs of int literals named by case and letter with no suffix, 0 or 1, then
 * ids from the app's R class for the customization picker's container, action bar, pagers, toolbar
 * and stroke controls, the wallpaper preview card and recommended wallpapers, and the icon pack
 * and icon colour sections. Several R-based fields are aliases that hold the same id under two
 * names. The fields are non-final statics, so any code can reassign them and every later reader
 * sees the change.
 */
package app.res2;

public abstract class ViewIds {

    /**
     * Read as lowercase, uppercase, lowercase-0, uppercase-0, lowercase-1, uppercase-1, the
     * literals rise strictly and each run starts above the last, for example viewUpperZ at
     * 2131362361 and viewLowerA0 at 2131362362.
     */
    public static int viewUpperA = 2131362158;
    public static int viewUpperB = 2131362163;
    public static int viewUpperC = 2131362204;
    public static int viewUpperD = 2131362209;
    public static int viewUpperE = 2131362212;
    public static int viewUpperF = 2131362213;
    public static int viewUpperG = 2131362220;
    public static int viewUpperH = 2131362221;
    public static int viewUpperI = 2131362222;
    public static int viewUpperJ = 2131362229;
    public static int viewUpperK = 2131362230;
    public static int viewUpperL = 2131362231;
    public static int viewUpperM = 2131362232;
    public static int viewUpperN = 2131362233;
    public static int viewUpperO = 2131362234;
    public static int viewUpperP = 2131362238;
    public static int viewUpperQ = 2131362240;
    public static int viewUpperR = 2131362241;
    public static int viewUpperS = 2131362267;
    public static int viewUpperT = 2131362308;
    /**
     * Within a run the steps are uneven, for example 2131362308 at T and then 2131362349 at U, so
     * an id cannot be derived from a letter.
     */
    public static int viewUpperU = 2131362349;
    public static int viewUpperV = 2131362350;
    public static int viewUpperW = 2131362358;
    public static int viewUpperX = 2131362359;
    public static int viewUpperY = 2131362360;
    public static int viewUpperZ = 2131362361;

    public static int viewUpperA0 = 2131362693;
    public static int viewUpperB0 = 2131362696;
    public static int viewUpperC0 = 2131362698;
    public static int viewUpperD0 = 2131362699;
    public static int viewUpperE0 = 2131362701;
    public static int viewUpperF0 = 2131362702;
    public static int viewUpperG0 = 2131362703;
    public static int viewUpperH0 = 2131362704;
    public static int viewUpperI0 = 2131362705;
    public static int viewUpperJ0 = 2131362706;
    public static int viewUpperK0 = 2131362709;
    public static int viewUpperL0 = 2131362712;
    public static int viewUpperM0 = 2131362723;
    public static int viewUpperN0 = 2131362725;
    public static int viewUpperO0 = 2131362726;
    public static int viewUpperP0 = 2131362727;
    public static int viewUpperQ0 = 2131362775;
    public static int viewUpperR0 = 2131362787;
    public static int viewUpperS0 = 2131362799;
    public static int viewUpperT0 = 2131362843;
    public static int viewUpperU0 = 2131362877;
    public static int viewUpperV0 = 2131363010;
    public static int viewUpperW0 = 2131363118;
    public static int viewUpperX0 = 2131363119;
    public static int viewUpperY0 = 2131363120;
    public static int viewUpperZ0 = 2131363121;

    /**
     * viewUpperA1 is 2131363754, one above viewLowerZ1 at 2131363753, so the last uppercase run
     * follows the last lowercase run directly.
     */
    public static int viewUpperA1 = 2131363754;
    public static int viewUpperB1 = 2131363793;
    public static int viewUpperC1 = 2131363794;
    public static int viewUpperD1 = 2131363859;
    public static int viewUpperE1 = 2131363860;
    public static int viewUpperF1 = 2131363899;
    public static int viewUpperG1 = 2131363914;
    public static int viewUpperH1 = 2131363955;
    public static int viewUpperI1 = 2131363956;
    public static int viewUpperJ1 = 2131363957;
    public static int viewUpperK1 = 2131363958;
    public static int viewUpperL1 = 2131364022;
    public static int viewUpperM1 = 2131364025;
    public static int viewUpperN1 = 2131364026;
    public static int viewUpperO1 = 2131364027;
    public static int viewUpperP1 = 2131364028;
    public static int viewUpperQ1 = 2131364091;
    public static int viewUpperR1 = 2131364094;
    public static int viewUpperS1 = 2131364095;
    public static int viewUpperT1 = 2131364096;
    public static int viewUpperU1 = 2131364108;
    public static int viewUpperV1 = 2131364112;
    /**
     * The uppercase-1 run ends at W1, giving twenty-three fields against twenty-six lowercase-1
     * ones, so X1, Y1 and Z1 exist only in lowercase.
     */
    public static int viewUpperW1 = 2131364192;

    /**
     * viewLowerA, at 2131361852, is the smallest literal in this class, since the plain lowercase
     * run comes first.
     */
    public static int viewLowerA = 2131361852;
    public static int viewLowerB = 2131361853;
    public static int viewLowerC = 2131361854;
    public static int viewLowerD = 2131361855;
    public static int viewLowerE = 2131361856;
    public static int viewLowerF = 2131361863;
    public static int viewLowerG = 2131361866;
    public static int viewLowerH = 2131361867;
    public static int viewLowerI = 2131361869;
    public static int viewLowerJ = 2131361870;
    public static int viewLowerK = 2131361871;
    public static int viewLowerL = 2131361874;
    public static int viewLowerM = 2131361884;
    public static int viewLowerN = 2131361887;
    public static int viewLowerO = 2131361893;
    public static int viewLowerP = 2131361931;
    public static int viewLowerQ = 2131361942;
    public static int viewLowerR = 2131361943;
    public static int viewLowerS = 2131361944;
    public static int viewLowerT = 2131361945;
    public static int viewLowerU = 2131361958;
    public static int viewLowerV = 2131361986;
    public static int viewLowerW = 2131361988;
    public static int viewLowerX = 2131362059;
    public static int viewLowerY = 2131362076;
    public static int viewLowerZ = 2131362077;

    /**
     * viewLowerA0 begins one above viewUpperZ, and viewLowerZ0 ends one below viewUpperA0, so the
     * lowercase-0 run sits between the plain uppercase and uppercase-0 runs.
     */
    public static int viewLowerA0 = 2131362362;
    public static int viewLowerB0 = 2131362363;
    public static int viewLowerC0 = 2131362364;
    public static int viewLowerD0 = 2131362365;
    public static int viewLowerE0 = 2131362366;
    public static int viewLowerF0 = 2131362367;
    public static int viewLowerG0 = 2131362368;
    public static int viewLowerH0 = 2131362369;
    public static int viewLowerI0 = 2131362370;
    public static int viewLowerJ0 = 2131362371;
    public static int viewLowerK0 = 2131362408;
    public static int viewLowerL0 = 2131362409;
    public static int viewLowerM0 = 2131362509;
    public static int viewLowerN0 = 2131362516;
    public static int viewLowerO0 = 2131362591;
    public static int viewLowerP0 = 2131362664;
    public static int viewLowerQ0 = 2131362670;
    public static int viewLowerR0 = 2131362671;
    public static int viewLowerS0 = 2131362672;
    public static int viewLowerT0 = 2131362673;
    public static int viewLowerU0 = 2131362674;
    public static int viewLowerV0 = 2131362683;
    public static int viewLowerW0 = 2131362689;
    public static int viewLowerX0 = 2131362690;
    public static int viewLowerY0 = 2131362691;
    public static int viewLowerZ0 = 2131362692;

    /**
     * The lowercase-1 run starts at 2131363137, above viewUpperZ0 at 2131363121, and climbs
     * unevenly to 2131363753 at Z1.
     */
    public static int viewLowerA1 = 2131363137;
    public static int viewLowerB1 = 2131363138;
    public static int viewLowerC1 = 2131363180;
    public static int viewLowerD1 = 2131363269;
    public static int viewLowerE1 = 2131363286;
    public static int viewLowerF1 = 2131363289;
    public static int viewLowerG1 = 2131363290;
    public static int viewLowerH1 = 2131363291;
    public static int viewLowerI1 = 2131363405;
    public static int viewLowerJ1 = 2131363429;
    public static int viewLowerK1 = 2131363504;
    public static int viewLowerL1 = 2131363505;
    public static int viewLowerM1 = 2131363506;
    public static int viewLowerN1 = 2131363539;
    public static int viewLowerO1 = 2131363540;
    public static int viewLowerP1 = 2131363542;
    public static int viewLowerQ1 = 2131363545;
    public static int viewLowerR1 = 2131363547;
    public static int viewLowerS1 = 2131363565;
    public static int viewLowerT1 = 2131363568;
    public static int viewLowerU1 = 2131363746;
    public static int viewLowerV1 = 2131363748;
    public static int viewLowerW1 = 2131363749;
    public static int viewLowerX1 = 2131363750;
    public static int viewLowerY1 = 2131363752;
    public static int viewLowerZ1 = 2131363753;

    // The customization picker.
    public static int fragmentContainer = com.velmero.launcher.R.id.fragment_container;
    public static int bottomActionBar = com.velmero.launcher.R.id.bottom_action_bar;
    /**
     * maskPager and shapePager are separate ids, as are pageIndicator here and
     * iconPackPageIndicator further down, so a lookup by one indicator id never returns the other
     * view.
     */
    public static int maskPager = com.velmero.launcher.R.id.mask_pager;
    public static int pageIndicator = com.velmero.launcher.R.id.page_indicator;
    /**
     * toolbar and customToolbarTitle are distinct ids, and toolbarContent further down is a third
     * id with a toolbar name.
     */
    public static int toolbar = com.velmero.launcher.R.id.toolbar;
    public static int customToolbarTitle = com.velmero.launcher.R.id.custom_toolbar_title;
    public static int shapePager = com.velmero.launcher.R.id.shape_pager;
    public static int shapeTitle = com.velmero.launcher.R.id.shape_title;
    /**
     * The stroke controls, strokeOptionList, strokeSection, strokeSwitch and strokeTitle, each
     * take their own id with no aliases.
     */
    public static int strokeOptionList = com.velmero.launcher.R.id.stroke_option_list;
    public static int strokeSection = com.velmero.launcher.R.id.stroke_section;
    public static int strokeSwitch = com.velmero.launcher.R.id.stroke_switch;
    public static int strokeTitle = com.velmero.launcher.R.id.stroke_title;

    // The wallpaper preview card and the recommended wallpapers.
    public static int previewCard = com.velmero.launcher.R.id.wallpaper_preview_card;
    /**
     * previewCard, just above, and wallpaperCard take the same id, wallpaper_preview_card, so
     * either finds the same view; the same pairing holds for previewContainer and wallpaperFrame,
     * previewProgress and loadingProgress, and recommendList and recommendRecyclerView.
     */
    public static int wallpaperCard = com.velmero.launcher.R.id.wallpaper_preview_card;
    public static int previewContainer = com.velmero.launcher.R.id.wallpaper_preview_container;
    public static int wallpaperFrame = com.velmero.launcher.R.id.wallpaper_preview_container;
    /**
     * secondarySurface takes wallpaper_surface and primarySurface takes workspace_surface; the
     * field names do not echo the resource names, so check the right-hand side before using one in
     * place of the other.
     */
    public static int secondarySurface = com.velmero.launcher.R.id.wallpaper_surface;
    public static int primarySurface = com.velmero.launcher.R.id.workspace_surface;
    public static int previewProgress = com.velmero.launcher.R.id.wallpaper_preview_progress;
    public static int loadingProgress = com.velmero.launcher.R.id.wallpaper_preview_progress;
    public static int previewPlaceholder = com.velmero.launcher.R.id.wallpaper_preview_placeholder;
    public static int sectionButton = com.velmero.launcher.R.id.wallpaper_section_button;
    public static int toolbarContent = com.velmero.launcher.R.id.toolbar_content;
    public static int recommendList = com.velmero.launcher.R.id.recommend_list;
    public static int recommendRecyclerView = com.velmero.launcher.R.id.recommend_list;
    /**
     * thumbnail and label carry no recommend prefix in their names, though the ids they hold are
     * recommend_thumbnail and recommend_label.
     */
    public static int thumbnail = com.velmero.launcher.R.id.recommend_thumbnail;
    public static int label = com.velmero.launcher.R.id.recommend_label;
    // The icon pack and icon colour sections.
    public static int iconPackTitle = com.velmero.launcher.R.id.icon_pack_title;
    /**
     * iconPackPager, iconPackTabs, iconPackOptionList and iconPackPageIndicator are four distinct
     * ids, none shared with the mask or shape pagers above.
     */
    public static int iconPackPager = com.velmero.launcher.R.id.icon_pack_pager;
    public static int iconPackTabs = com.velmero.launcher.R.id.icon_pack_tabs;
    public static int iconPackOptionList = com.velmero.launcher.R.id.icon_pack_option_list;
    public static int iconPackPageIndicator = com.velmero.launcher.R.id.icon_pack_page_indicator;
    /**
     * circleColorGroup, noColorMark and noneIcon are distinct ids, and the four iconColor fields
     * that follow, numbered 1 to 4 with no 0, each hold their own id.
     */
    public static int circleColorGroup = com.velmero.launcher.R.id.circle_color_group;
    public static int noColorMark = com.velmero.launcher.R.id.no_color_mark;
    public static int noneIcon = com.velmero.launcher.R.id.none_icon;
    public static int iconColor1 = com.velmero.launcher.R.id.icon_color_1;
    public static int iconColor2 = com.velmero.launcher.R.id.icon_color_2;
    public static int iconColor3 = com.velmero.launcher.R.id.icon_color_3;
    public static int iconColor4 = com.velmero.launcher.R.id.icon_color_4;
}
