package app.res;

public abstract class ViewIds {
    /**
     * The values must equal the ids in the built layouts. Field order is not value order: temp_a
     * and the key_ ids are lower than figure_a, so nothing should assume the ids are sorted or
     * contiguous.
     */
    public static int figure_a = 2131363322;
    public static int figure_b = 2131363324;
    public static int figure_c = 2131363325;
    public static int figure_d = 2131363343;

    public static int figure_e = 2131363456;
    public static int figure_f = 2131363457;
    public static int figure_g = 2131363459;
    public static int figure_h = 2131363464;

    public static int figure_i = 2131363474;
    public static int figure_j = 2131363475;
    public static int figure_k = 2131363493;
    public static int figure_l = 2131363494;

    public static int figure_m = 2131363776;
    public static int figure_n = 2131363777;
    public static int figure_o = 2131363899;
    public static int figure_p = 2131363914;

    public static int figure_q = 2131363923;
    public static int figure_r = 2131363926;
    public static int figure_s = 2131363927;
    public static int figure_t = 2131363928;

    public static int figure_u = 2131363929;
    public static int figure_v = 2131363931;
    public static int figure_w = 2131363932;
    public static int figure_x = 2131363933;

    public static int figure_y = 2131363937;
    public static int figure_z = 2131363954;
    public static int temp_a = 2131362128;
    public static int temp_b = 2131362141;

    public static int key_bottom_bg_web = 2131362377;
    public static int key_bottom_bg_desktop = 2131362378;
    public static int key_bottom_bg_global = 2131362379;
    public static int key_bottom_bg_web_check = 2131362515;

    public static int key_bottom_bg = 2131362645;

    public static int icon_pack_list_item = 2131362660;
    public static int title_back = 2131362677;
    public static int webview = 2131362679;
    public static int web_bottom_bg = 2131362680;
    public static int bottom_bg = 2131362681;
    public static int animation = 2131362686;

    public static int icon_shape_list_item = 2131362949;
    public static int section_container = 2131363038;
    public static int section_title = 2131363098;
    public static int option_label = 2131363165;

    public static int option_thumbnail_image = 2131363270;
    public static int toolbar = 2131363287;
    public static int fab = 2131363307;
    public static int button_holder = 2131363308;

    public static int add_to_recent = 2131363309;
    public static int set_wallpaper_button = 2131363310;
    public static int set_as_wallpaper_button = 2131363311;
    public static int permission_row1 = 2131363312;

    public static int permission_bottom_bg = 2131363321;
}
