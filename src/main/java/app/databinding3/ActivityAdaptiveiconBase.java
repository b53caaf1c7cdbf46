/*
 * Holds the views of one screen layout as public final fields, so callers reach each widget by
 * field rather than by looking it up. The abstract class only stores what its constructor
 * receives; a subclass finds the views and passes them in, then handles rebinding. Because every
 * field is final and set exactly once, the set of widgets is fixed for the life of a binding
 * object.
 */
package app.databinding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Extends the data binding base class, which keeps the root view and the rebinding machinery; this
 * layer adds only typed view references. Adding or removing a widget means changing the field, the
 * constructor parameter, the assignment and the subclass call that supplies it, all together.
 */
public abstract class ActivityAdaptiveiconBase extends ViewDataBinding {
  /**
   * Field order follows the constructor's parameter order, not the widget's position on screen;
   * the subclass passes views by position, so swapping titleText and subtitleText in either list
   * would still compile, since both are TextView.
   */
  @NonNull public final TextView titleText;
  @NonNull public final ImageView iconImage;
  @NonNull public final FrameLayout frameContainer;
  @NonNull public final LinearLayout leftPanel;
  @NonNull public final RelativeLayout header;
  @NonNull public final LinearLayout bottomPanel;
  @NonNull public final TextView subtitleText;
  @NonNull public final ScrollView scrollContainer;
  @NonNull public final LinearLayout contentPanel;
  @NonNull public final TextView footerText;
  /**
   * themeRadio and the three checkOption fields use the AppCompat radio button type, unlike the
   * plain RadioButton fields, so the view supplied for each must be an AppCompatRadioButton or a
   * subclass of it.
   */
  @NonNull public final AppCompatRadioButton themeRadio;
  @NonNull public final RecyclerView recyclerList;
  /**
   * radioGroup is declared apart from the radioOption fields and nothing here links them, so which
   * buttons belong to the group is decided by the layout, not by this class.
   */
  @NonNull public final RadioGroup radioGroup;
  @NonNull public final RadioButton radioOption1;
  @NonNull public final RadioButton radioOption2;
  @NonNull public final RadioButton radioOption3;
  @NonNull public final RadioButton radioOption4;
  @NonNull public final RadioButton radioOption5;
  @NonNull public final RadioButton radioOption6;
  @NonNull public final RadioButton radioOption7;
  @NonNull public final RadioButton radioOption8;
  @NonNull public final RadioButton radioOption9;
  @NonNull public final RadioButton radioOption10;
  @NonNull public final RadioButton radioOption11;
  @NonNull public final RadioButton radioOption12;
  @NonNull public final RadioButton radioOption13;
  @NonNull public final RadioButton radioOption14;
  @NonNull public final RadioButton radioOption15;
  @NonNull public final RadioButton radioOption16;
  @NonNull public final RadioButton radioOption17;
  @NonNull public final RadioButton radioOption18;
  @NonNull public final RadioButton radioOption19;
  @NonNull public final RadioButton radioOption20;
  @NonNull public final RadioButton radioOption21;
  @NonNull public final RadioButton radioOption22;
  @NonNull public final RadioButton radioOption23;
  @NonNull public final RadioButton radioOption24;
  @NonNull public final RadioButton radioOption25;
  @NonNull public final RadioButton radioOption26;
  @NonNull public final RadioButton radioOption27;
  @NonNull public final RadioButton radioOption28;
  @NonNull public final RadioButton radioOption29;
  @NonNull public final RadioButton radioOption30;
  @NonNull public final RadioButton radioOption31;
  @NonNull public final RadioButton radioOption32;
  @NonNull public final RadioButton radioOption33;
  /**
   * gridLayout and sectionLabel sit between numbered radio options only because of field order;
   * the radioOption numbering carries on across them, from 33 to 34 and from 39 to 40.
   */
  @NonNull public final GridLayout gridLayout;
  @NonNull public final RadioButton radioOption34;
  @NonNull public final RadioButton radioOption35;
  @NonNull public final RadioButton radioOption36;
  @NonNull public final RadioButton radioOption37;
  @NonNull public final RadioButton radioOption38;
  @NonNull public final RadioButton radioOption39;
  @NonNull public final TextView sectionLabel;
  @NonNull public final RadioButton radioOption40;
  @NonNull public final RadioButton radioOption41;
  @NonNull public final RadioButton radioOption42;
  @NonNull public final RadioButton radioOption43;
  @NonNull public final RadioButton radioOption44;
  @NonNull public final RadioButton radioOption45;
  @NonNull public final RadioButton radioOption46;
  @NonNull public final RadioButton radioOption47;
  @NonNull public final RadioButton radioOption48;
  @NonNull public final AppCompatRadioButton checkOption1;
  @NonNull public final AppCompatRadioButton checkOption2;
  @NonNull public final AppCompatRadioButton checkOption3;

  /**
   * Takes the binding component, the root view and the count of observed local fields for the base
   * class, followed by one view for each field in declaration order. The views are stored as
   * given, with no checks made here.
   */
  protected ActivityAdaptiveiconBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView iconImage, FrameLayout frameContainer, LinearLayout leftPanel,
      RelativeLayout header, LinearLayout bottomPanel, TextView subtitleText,
      ScrollView scrollContainer, LinearLayout contentPanel, TextView footerText,
      AppCompatRadioButton themeRadio, RecyclerView recyclerList, RadioGroup radioGroup,
      RadioButton radioOption1, RadioButton radioOption2, RadioButton radioOption3,
      RadioButton radioOption4, RadioButton radioOption5, RadioButton radioOption6,
      RadioButton radioOption7, RadioButton radioOption8, RadioButton radioOption9,
      RadioButton radioOption10, RadioButton radioOption11, RadioButton radioOption12,
      RadioButton radioOption13, RadioButton radioOption14, RadioButton radioOption15,
      RadioButton radioOption16, RadioButton radioOption17, RadioButton radioOption18,
      RadioButton radioOption19, RadioButton radioOption20, RadioButton radioOption21,
      RadioButton radioOption22, RadioButton radioOption23, RadioButton radioOption24,
      RadioButton radioOption25, RadioButton radioOption26, RadioButton radioOption27,
      RadioButton radioOption28, RadioButton radioOption29, RadioButton radioOption30,
      RadioButton radioOption31, RadioButton radioOption32, RadioButton radioOption33,
      GridLayout gridLayout, RadioButton radioOption34, RadioButton radioOption35,
      RadioButton radioOption36, RadioButton radioOption37, RadioButton radioOption38,
      RadioButton radioOption39, TextView sectionLabel, RadioButton radioOption40,
      RadioButton radioOption41, RadioButton radioOption42, RadioButton radioOption43,
      RadioButton radioOption44, RadioButton radioOption45, RadioButton radioOption46,
      RadioButton radioOption47, RadioButton radioOption48, AppCompatRadioButton checkOption1,
      AppCompatRadioButton checkOption2, AppCompatRadioButton checkOption3) {
    // The base class must be initialised first, as Java requires; it receives the component, root
    // and local field count, which the subclass sets to zero.
    super(_bindingComponent, _root, _localFieldCount);
    // Each parameter goes to the field of the same name, so the object is fully populated by the
    // end of the constructor and never changes afterwards.
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.frameContainer = frameContainer;
    this.leftPanel = leftPanel;
    this.header = header;
    this.bottomPanel = bottomPanel;
    this.subtitleText = subtitleText;
    this.scrollContainer = scrollContainer;
    this.contentPanel = contentPanel;
    this.footerText = footerText;
    this.themeRadio = themeRadio;
    this.recyclerList = recyclerList;
    this.radioGroup = radioGroup;
    // The numbered options are assigned in numeric order, matching parameters radioOption1 to
    // radioOption48; inserting a new option means keeping this numbering and the subclass argument
    // list in step.
    this.radioOption1 = radioOption1;
    this.radioOption2 = radioOption2;
    this.radioOption3 = radioOption3;
    this.radioOption4 = radioOption4;
    this.radioOption5 = radioOption5;
    this.radioOption6 = radioOption6;
    this.radioOption7 = radioOption7;
    this.radioOption8 = radioOption8;
    this.radioOption9 = radioOption9;
    this.radioOption10 = radioOption10;
    this.radioOption11 = radioOption11;
    this.radioOption12 = radioOption12;
    this.radioOption13 = radioOption13;
    this.radioOption14 = radioOption14;
    this.radioOption15 = radioOption15;
    this.radioOption16 = radioOption16;
    this.radioOption17 = radioOption17;
    this.radioOption18 = radioOption18;
    this.radioOption19 = radioOption19;
    this.radioOption20 = radioOption20;
    this.radioOption21 = radioOption21;
    this.radioOption22 = radioOption22;
    this.radioOption23 = radioOption23;
    this.radioOption24 = radioOption24;
    this.radioOption25 = radioOption25;
    this.radioOption26 = radioOption26;
    this.radioOption27 = radioOption27;
    this.radioOption28 = radioOption28;
    this.radioOption29 = radioOption29;
    this.radioOption30 = radioOption30;
    this.radioOption31 = radioOption31;
    this.radioOption32 = radioOption32;
    this.radioOption33 = radioOption33;
    this.gridLayout = gridLayout;
    this.radioOption34 = radioOption34;
    this.radioOption35 = radioOption35;
    this.radioOption36 = radioOption36;
    this.radioOption37 = radioOption37;
    this.radioOption38 = radioOption38;
    this.radioOption39 = radioOption39;
    this.sectionLabel = sectionLabel;
    this.radioOption40 = radioOption40;
    this.radioOption41 = radioOption41;
    this.radioOption42 = radioOption42;
    this.radioOption43 = radioOption43;
    this.radioOption44 = radioOption44;
    this.radioOption45 = radioOption45;
    this.radioOption46 = radioOption46;
    this.radioOption47 = radioOption47;
    this.radioOption48 = radioOption48;
    // The last three parameters fill the checkOption fields; any view added at the end of the
    // parameter list must also be appended after them in the subclass call.
    this.checkOption1 = checkOption1;
    this.checkOption2 = checkOption2;
    this.checkOption3 = checkOption3;
  }
}
