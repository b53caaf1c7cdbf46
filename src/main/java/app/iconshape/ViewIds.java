/*
 * Gives code in this package the view id resources it uses, one public static int per R.id entry,
 * 66 in all. The fields are not final, so they are not constant expressions and cannot serve as
 * switch case labels. Any code may reassign one, and every later reader then sees the new id.
 */
package app.iconshape;

import com.velmero.launcher.R;

public abstract class ViewIds {

    /**
     * actionA to actionZ run through the alphabet in order, 26 fields, each bound to the
     * R.id.action_ entry with the same lowercase letter; for example, actionQ holds R.id.action_q.
     */
    public static int actionA = R.id.action_a;
    public static int actionB = R.id.action_b;
    public static int actionC = R.id.action_c;
    public static int actionD = R.id.action_d;
    public static int actionE = R.id.action_e;
    public static int actionF = R.id.action_f;
    public static int actionG = R.id.action_g;
    public static int actionH = R.id.action_h;
    public static int actionI = R.id.action_i;
    public static int actionJ = R.id.action_j;
    public static int actionK = R.id.action_k;
    public static int actionL = R.id.action_l;
    public static int actionM = R.id.action_m;
    public static int actionN = R.id.action_n;
    public static int actionO = R.id.action_o;
    public static int actionP = R.id.action_p;
    public static int actionQ = R.id.action_q;
    public static int actionR = R.id.action_r;
    public static int actionS = R.id.action_s;
    public static int actionT = R.id.action_t;
    public static int actionU = R.id.action_u;
    public static int actionV = R.id.action_v;
    public static int actionW = R.id.action_w;
    public static int actionX = R.id.action_x;
    public static int actionY = R.id.action_y;
    public static int actionZ = R.id.action_z;
    /**
     * The remaining 40 fields follow no sorted order. Each field name is the camel-case form of
     * its snake-case R.id name, as with seekBar_stroke_size becoming seekBarStrokeSize, and none
     * of the 66 fields repeats an id.
     */
    public static int offsetLeft = R.id.offset_left;
    public static int rightLabel = R.id.right_label;
    public static int offsetTop = R.id.offset_top;
    public static int shapeDatePicker = R.id.shape_date_picker;
    public static int offsetUp = R.id.offset_up;
    public static int kindOfShape = R.id.kind_of_shape;
    public static int offsetDown = R.id.offset_down;
    public static int shapeStrokeColorPicker = R.id.shape_stroke_color_picker;
    public static int offsetTextPadding = R.id.offset_text_padding;
    public static int shapeStrokeSize = R.id.shape_stroke_size;
    public static int offsetRight = R.id.offset_right;
    public static int labelPadding = R.id.label_padding;
    public static int offsetStart = R.id.offset_start;
    public static int seekBarStrokeSize = R.id.seekBar_stroke_size;
    public static int offsetEnd = R.id.offset_end;
    public static int checkStrokeColor = R.id.check_stroke_color;
    public static int scheduleDatesWrapper = R.id.schedule_dates_wrapper;
    public static int indexForSeekBar = R.id.index_for_seekBar;
    public static int scheduleFirstDays = R.id.schedule_first_days;
    public static int shapeIndex = R.id.shape_index;
    public static int scheduleTextWrapper = R.id.schedule_text_wrapper;
    public static int seekHidden = R.id.seek_hidden;
    public static int leftLabel = R.id.left_label;
    public static int seekBarStrokeSizeEnd = R.id.seekBar_stroke_size_end;
    public static int mainText = R.id.main_text;
    public static int viewPagerPagination = R.id.view_pager_pagination;
    public static int iconWithTextWrapper = R.id.icon_with_text_wrapper;
    public static int shapeStart = R.id.shape_start;
    public static int itemTitleWrapper = R.id.item_title_wrapper;
    public static int svgText = R.id.svg_text;
    public static int topLabel = R.id.top_label;
    /**
     * This field and the other two textSpacer fields reference R names that are already camel
     * case, so the field name and the R name are identical.
     */
    public static int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static int symbolTextSpace = R.id.symbol_text_space;
    public static int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static int textSpacerNoIcon = R.id.textSpacerNoIcon;
    public static int mainSymbol = R.id.main_symbol;
    public static int strokeOffset = R.id.stroke_offset;
    public static int textCenter = R.id.text_center;
    public static int symbols = R.id.symbols;
    public static int iconWrapper = R.id.icon_wrapper;
}
