/*
 * Binds the activity_adaptiveicon layout, as named in the root tag, by collecting its views into
 * one array and handing them, cast to their types, to the base class fields. A static table maps
 * each view resource id to a slot in that array; the root takes slot 0, giving 67 slots. The
 * binding has no variables or observed fields, so the dirty flag only records whether a rebind is
 * pending, and executing bindings just clears it.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;

public class ActivityAdaptiveiconBindingImpl extends ActivityAdaptiveiconBase {

  /**
   * Null because the layout has no included layouts to bind.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Maps view resource ids to slots in the bindings array filled by mapBindings. Slots run 1 to 66
   * with no gaps or repeats, leaving slot 0 for the root view. For example, R.id.viewLowerA maps
   * to 66, and bindings[66] becomes titleText.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(R.id.viewLowerE, 1);
    viewIdMap.put(R.id.viewLowerB, 2);
    viewIdMap.put(R.id.viewLowerL, 3);
    viewIdMap.put(R.id.viewLowerC, 4);
    viewIdMap.put(R.id.viewLowerH, 5);
    viewIdMap.put(R.id.viewLowerF, 6);
    viewIdMap.put(R.id.viewLowerG, 7);
    viewIdMap.put(R.id.viewLowerM, 8);
    viewIdMap.put(R.id.viewLowerK, 9);
    viewIdMap.put(R.id.viewLowerNAlt, 10);
    viewIdMap.put(R.id.viewLowerLAlt, 11);
    viewIdMap.put(R.id.viewLowerMAlt, 12);
    viewIdMap.put(R.id.viewLowerI, 13);
    viewIdMap.put(R.id.viewLowerJ, 14);
    viewIdMap.put(R.id.viewU, 15);
    viewIdMap.put(R.id.viewLowerD, 16);
    viewIdMap.put(R.id.viewI, 17);
    viewIdMap.put(R.id.viewM, 18);
    viewIdMap.put(R.id.viewN, 19);
    viewIdMap.put(R.id.viewO, 20);
    viewIdMap.put(R.id.viewP, 21);
    viewIdMap.put(R.id.viewQ, 22);
    viewIdMap.put(R.id.viewR, 23);
    viewIdMap.put(R.id.viewS, 24);
    viewIdMap.put(R.id.viewT, 25);
    viewIdMap.put(R.id.viewJ, 26);
    viewIdMap.put(R.id.viewK, 27);
    viewIdMap.put(R.id.viewL, 28);
    viewIdMap.put(R.id.viewLowerBAlt, 29);
    viewIdMap.put(R.id.viewZ, 30);
    viewIdMap.put(R.id.viewLowerGAlt, 31);
    viewIdMap.put(R.id.viewLowerEAlt, 32);
    viewIdMap.put(R.id.viewLowerHAlt, 33);
    viewIdMap.put(R.id.viewH, 34);
    viewIdMap.put(R.id.viewV, 35);
    viewIdMap.put(R.id.viewLowerJAlt, 36);
    viewIdMap.put(R.id.viewX, 37);
    viewIdMap.put(R.id.viewLowerCAlt, 38);
    viewIdMap.put(R.id.viewLowerR, 39);
    viewIdMap.put(R.id.viewLowerFAlt, 40);
    viewIdMap.put(R.id.viewW, 41);
    viewIdMap.put(R.id.viewLowerAAlt, 42);
    viewIdMap.put(R.id.viewA, 43);
    viewIdMap.put(R.id.viewG, 44);
    viewIdMap.put(R.id.viewLowerIAlt, 45);
    viewIdMap.put(R.id.viewY, 46);
    viewIdMap.put(R.id.viewLowerV, 47);
    viewIdMap.put(R.id.viewLowerW, 48);
    viewIdMap.put(R.id.viewLowerX, 49);
    viewIdMap.put(R.id.viewLowerDAlt, 50);
    viewIdMap.put(R.id.viewLowerU, 51);
    viewIdMap.put(R.id.viewLowerO, 52);
    viewIdMap.put(R.id.viewLowerN, 53);
    viewIdMap.put(R.id.viewLowerY, 54);
    viewIdMap.put(R.id.viewLowerZ, 55);
    viewIdMap.put(R.id.viewB, 56);
    viewIdMap.put(R.id.viewC, 57);
    viewIdMap.put(R.id.viewD, 58);
    viewIdMap.put(R.id.viewE, 59);
    viewIdMap.put(R.id.viewF, 60);
    viewIdMap.put(R.id.viewLowerP, 61);
    viewIdMap.put(R.id.viewLowerQ, 62);
    viewIdMap.put(R.id.viewLowerS, 63);
    viewIdMap.put(R.id.viewLowerT, 64);
    viewIdMap.put(R.id.viewLowerKAlt, 65);
    viewIdMap.put(R.id.viewLowerA, 66);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Fills an array of 67 views, one slot for the root plus one per viewIdMap entry, and passes it
   * to the private constructor; changing the map's size requires changing this count.
   */
  public ActivityAdaptiveiconBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 67, includedLayouts, viewIdMap));
  }
  private ActivityAdaptiveiconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes zero observed local fields, then each view cast to its field's type in the base
    // constructor's parameter order. The slot for each argument comes from viewIdMap:
    // R.id.viewLowerB maps to 2, so bindings[2] is cast to ImageView for iconImage. A view whose
    // actual class differs from its cast throws ClassCastException here.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[66]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ScrollView) bindings[5]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (androidx.appcompat.widget.AppCompatRadioButton) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.RadioGroup) bindings[8]
        , (android.widget.RadioButton) bindings[53]
        , (android.widget.RadioButton) bindings[52]
        , (android.widget.RadioButton) bindings[61]
        , (android.widget.RadioButton) bindings[62]
        , (android.widget.RadioButton) bindings[39]
        , (android.widget.RadioButton) bindings[63]
        , (android.widget.RadioButton) bindings[64]
        , (android.widget.RadioButton) bindings[51]
        , (android.widget.RadioButton) bindings[47]
        , (android.widget.RadioButton) bindings[48]
        , (android.widget.RadioButton) bindings[49]
        , (android.widget.RadioButton) bindings[54]
        , (android.widget.RadioButton) bindings[55]
        , (android.widget.RadioButton) bindings[43]
        , (android.widget.RadioButton) bindings[56]
        , (android.widget.RadioButton) bindings[57]
        , (android.widget.RadioButton) bindings[58]
        , (android.widget.RadioButton) bindings[59]
        , (android.widget.RadioButton) bindings[60]
        , (android.widget.RadioButton) bindings[44]
        , (android.widget.RadioButton) bindings[34]
        , (android.widget.RadioButton) bindings[17]
        , (android.widget.RadioButton) bindings[26]
        , (android.widget.RadioButton) bindings[27]
        , (android.widget.RadioButton) bindings[28]
        , (android.widget.RadioButton) bindings[18]
        , (android.widget.RadioButton) bindings[19]
        , (android.widget.RadioButton) bindings[20]
        , (android.widget.RadioButton) bindings[21]
        , (android.widget.RadioButton) bindings[22]
        , (android.widget.RadioButton) bindings[23]
        , (android.widget.RadioButton) bindings[24]
        , (android.widget.RadioButton) bindings[25]
        , (android.widget.GridLayout) bindings[15]
        , (android.widget.RadioButton) bindings[35]
        , (android.widget.RadioButton) bindings[41]
        , (android.widget.RadioButton) bindings[37]
        , (android.widget.RadioButton) bindings[46]
        , (android.widget.RadioButton) bindings[30]
        , (android.widget.RadioButton) bindings[42]
        , (android.widget.TextView) bindings[29]
        , (android.widget.RadioButton) bindings[38]
        , (android.widget.RadioButton) bindings[50]
        , (android.widget.RadioButton) bindings[32]
        , (android.widget.RadioButton) bindings[40]
        , (android.widget.RadioButton) bindings[31]
        , (android.widget.RadioButton) bindings[33]
        , (android.widget.RadioButton) bindings[45]
        , (android.widget.RadioButton) bindings[36]
        , (android.widget.RadioButton) bindings[65]
        , (androidx.appcompat.widget.AppCompatRadioButton) bindings[11]
        , (androidx.appcompat.widget.AppCompatRadioButton) bindings[12]
        , (androidx.appcompat.widget.AppCompatRadioButton) bindings[10]
        );
    // Slot 0 holds the root, which is kept privately rather than exposed as a field; it must be a
    // LinearLayout or this cast fails.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag("layout/activity_adaptiveicon_0");
    // Registers this binding on the root view so it can be retrieved from that view later.
    setRootTag(root);
    // Marks everything dirty and requests a rebind, so the first binding pass is scheduled as soon
    // as the object exists.
    invalidateAll();
  }

  /**
   * Resets the dirty flags to the single bit 0x1 under the object's lock, then asks the base class
   * to schedule a rebind; the lock keeps this write consistent with the read in hasPendingBindings
   * and the clear in executeBindings.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Returns true whenever any dirty bit is set; after executeBindings clears the flags it returns
   * false until invalidateAll runs again.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * No variable id is matched and nothing is stored; the method reports true for every id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }


  /**
   * No observable local fields are registered, as the count passed up is zero, so the empty switch
   * never matches and every change is reported as not needing a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  /**
   * With no binding expressions, executing bindings only clears the dirty flags under the lock,
   * which makes hasPendingBindings return false.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
