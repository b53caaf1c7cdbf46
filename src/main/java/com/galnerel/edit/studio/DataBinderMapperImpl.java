/*
 * Maps this module's layouts to their binding classes. A layout resource id goes through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 22. getDataBinder switches on that number,
 * checks the root view's tag against "layout/<name>_0" and constructs the matching binding.
 * getLayoutId runs the other way, from tag to resource id, through InnerLayoutIdLookup.
 * convertBrIdToString names variable ids through InnerBrLookup. collectDependencies returns two
 * further mappers.
 */
package com.galnerel.edit.studio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper of the icon editor studio module: its layouts (tagged "layout/<name>_0") and their binding
 * classes (ui.binding).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an id it lacks, so 0 means
   * "not a layout of this table".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;
  private static final int LAYOUT_BUTTONLIST = 2;
  private static final int LAYOUT_COLOREDIT = 3;
  private static final int LAYOUT_COLOREDITSETTINGS = 4;
  private static final int LAYOUT_ICONLABEL = 5;
  private static final int LAYOUT_ICONPACKSELECT = 6;
  private static final int LAYOUT_ICONTEXT = 7;
  private static final int LAYOUT_IMAGETEXTITEM = 8;
  private static final int LAYOUT_RADIOPANEL = 9;
  private static final int LAYOUT_RECYCLERLINEAR = 10;
  private static final int LAYOUT_RECYCLERLIST = 11;
  private static final int LAYOUT_SEEKBARROW = 12;
  private static final int LAYOUT_SEEKBARLIST = 13;
  private static final int LAYOUT_SEEKBARPANEL = 14;
  private static final int LAYOUT_SETTINGSPANEL = 15;
  private static final int LAYOUT_SPINNERSEEKBAR = 16;
  private static final int LAYOUT_SWITCHPANEL = 17;
  private static final int LAYOUT_SWITCHSEEKBARS = 18;
  private static final int LAYOUT_TEXTRECYCLER = 19;
  private static final int LAYOUT_TEXTSWITCH = 20;
  private static final int LAYOUT_TITLEROW = 21;
  /**
   * The highest local number. INTERNAL_LAYOUT_ID_LOOKUP and sKeys each hold one entry per number,
   * and the three lists must stay in step.
   */
  private static final int LAYOUT_TOOLICONS = 22;

  /**
   * Keyed by layout resource id, valued by the local number; sized for the 22 layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Each put pairs an R layout id with a distinct local number. A layout left out here makes
    // getDataBinder return null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.button_list, LAYOUT_BUTTONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.color_edit, LAYOUT_COLOREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.color_edit_settings, LAYOUT_COLOREDITSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.icon_label, LAYOUT_ICONLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.icon_pack_select, LAYOUT_ICONPACKSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.icon_text, LAYOUT_ICONTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.image_text_item, LAYOUT_IMAGETEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.radio_panel, LAYOUT_RADIOPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.recycler_linear, LAYOUT_RECYCLERLINEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.recycler_list, LAYOUT_RECYCLERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.seek_bar_row, LAYOUT_SEEKBARROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.seekbar_list, LAYOUT_SEEKBARLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.seekbar_panel, LAYOUT_SEEKBARPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.settings_panel, LAYOUT_SETTINGSPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.spinner_seekbar, LAYOUT_SPINNERSEEKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.switch_panel, LAYOUT_SWITCHPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.switch_seekbars, LAYOUT_SWITCHSEEKBARS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.text_recycler, LAYOUT_TEXTRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.text_switch, LAYOUT_TEXTSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.title_row, LAYOUT_TITLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.tool_icons, LAYOUT_TOOLICONS);
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Trace: the color_edit id gives 3, case LAYOUT_COLOREDIT checks the tag "layout/color_edit_0"
    // and ColorEditBindingImpl is returned. An id not in the table gives 0 and skips to the final
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The root view's tag records which layout it was inflated from; the checks below reject a
      // view paired with the wrong id.
      final Object tag = view.getTag();
      if (tag == null) {
        // For a known layout, a missing tag is an error rather than a null result.
        throw new RuntimeException("view must have a tag");
      }
      // Every local number from 1 to 22 has a case. For a known layout, the switch therefore
      // either returns a binding or throws.
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITYMAIN: {
          // Only the exact "_0" tag is accepted. Any other tag on this view throws, with the
          // received tag in the message.
          if ("layout/activity_main_0".equals(tag)) {
            return new ui.binding.MainScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case LAYOUT_BUTTONLIST: {
          if ("layout/button_list_0".equals(tag)) {
            return new ui.binding.ButtonListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for button_list is invalid. Received: " + tag);
        }
        case LAYOUT_COLOREDIT: {
          if ("layout/color_edit_0".equals(tag)) {
            return new ui.binding.ColorEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for color_edit is invalid. Received: " + tag);
        }
        case LAYOUT_COLOREDITSETTINGS: {
          if ("layout/color_edit_settings_0".equals(tag)) {
            return new ui.binding.ColorEditSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for color_edit_settings is invalid. Received: " + tag);
        }
        case LAYOUT_ICONLABEL: {
          if ("layout/icon_label_0".equals(tag)) {
            return new ui.binding.IconLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for icon_label is invalid. Received: " + tag);
        }
        // The layout icon_pack_select is bound by RecyclerTextBindingImpl, a class named
        // differently from the layout.
        case LAYOUT_ICONPACKSELECT: {
          if ("layout/icon_pack_select_0".equals(tag)) {
            return new ui.binding.RecyclerTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for icon_pack_select is invalid. Received: " + tag);
        }
        case LAYOUT_ICONTEXT: {
          if ("layout/icon_text_0".equals(tag)) {
            return new ui.binding.IconTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for icon_text is invalid. Received: " + tag);
        }
        case LAYOUT_IMAGETEXTITEM: {
          if ("layout/image_text_item_0".equals(tag)) {
            return new ui.binding.ImageTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_text_item is invalid. Received: " + tag);
        }
        case LAYOUT_RADIOPANEL: {
          if ("layout/radio_panel_0".equals(tag)) {
            return new ui.binding.RadioPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for radio_panel is invalid. Received: " + tag);
        }
        case LAYOUT_RECYCLERLINEAR: {
          if ("layout/recycler_linear_0".equals(tag)) {
            return new ui.binding.RecyclerLinearBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_linear is invalid. Received: " + tag);
        }
        // The layout recycler_list is bound by IconSettings. It must be a ViewDataBinding to be
        // returned here.
        case LAYOUT_RECYCLERLIST: {
          if ("layout/recycler_list_0".equals(tag)) {
            return new ui.binding.IconSettings(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_list is invalid. Received: " + tag);
        }
        case LAYOUT_SEEKBARROW: {
          if ("layout/seek_bar_row_0".equals(tag)) {
            return new ui.binding.SeekBarRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for seek_bar_row is invalid. Received: " + tag);
        }
        case LAYOUT_SEEKBARLIST: {
          if ("layout/seekbar_list_0".equals(tag)) {
            return new ui.binding.SeekbarListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for seekbar_list is invalid. Received: " + tag);
        }
        case LAYOUT_SEEKBARPANEL: {
          if ("layout/seekbar_panel_0".equals(tag)) {
            return new ui.binding.SeekbarPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for seekbar_panel is invalid. Received: " + tag);
        }
        case LAYOUT_SETTINGSPANEL: {
          if ("layout/settings_panel_0".equals(tag)) {
            return new ui.binding.SettingsPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_panel is invalid. Received: " + tag);
        }
        // The layout spinner_seekbar is bound by ColorEditBottomBindingImpl.
        case LAYOUT_SPINNERSEEKBAR: {
          if ("layout/spinner_seekbar_0".equals(tag)) {
            return new ui.binding.ColorEditBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for spinner_seekbar is invalid. Received: " + tag);
        }
        case LAYOUT_SWITCHPANEL: {
          if ("layout/switch_panel_0".equals(tag)) {
            return new ui.binding.SwitchPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for switch_panel is invalid. Received: " + tag);
        }
        case LAYOUT_SWITCHSEEKBARS: {
          if ("layout/switch_seekbars_0".equals(tag)) {
            return new ui.binding.SwitchSeekbarsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for switch_seekbars is invalid. Received: " + tag);
        }
        case LAYOUT_TEXTRECYCLER: {
          if ("layout/text_recycler_0".equals(tag)) {
            return new ui.binding.TextRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_recycler is invalid. Received: " + tag);
        }
        case LAYOUT_TEXTSWITCH: {
          if ("layout/text_switch_0".equals(tag)) {
            return new ui.binding.TextSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_switch is invalid. Received: " + tag);
        }
        // The layout title_row is bound by ColorEditBottomBindingImpl2, a separate class from the
        // one spinner_seekbar receives.
        case LAYOUT_TITLEROW: {
          if ("layout/title_row_0".equals(tag)) {
            return new ui.binding.ColorEditBottomBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for title_row is invalid. Received: " + tag);
        }
        case LAYOUT_TOOLICONS: {
          if ("layout/tool_icons_0".equals(tag)) {
            return new ui.binding.ToolIconsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_icons is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from INTERNAL_LAYOUT_ID_LOOKUP; null marks the layout as not
    // handled by this mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The array form returns null for every layout id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Uses an exact string match: "layout/color_edit_0" gives the color_edit id, while
    // "layout/color_edit_1" gives 0.
    Integer id = InnerLayoutIdLookup.sKeys.get(tag);
    return id == null ? 0 : id;
  }

  /**
   * SparseArray.get returns null for any id without an entry.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, "_all".
    return InnerBrLookup.brNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 for the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The library's base adapters mapper comes first, then the util package's mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.midelor.util.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested holder, its table is built only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      // The single entry gives id 0 the name "_all".
      brNames.put(0, "_all");
    }
  }

  /**
   * Built only on the first getLayoutId call. It holds the same 22 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string instead.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // Each tag must match the one getDataBinder checks for that layout; otherwise getLayoutId
      // and getDataBinder disagree.
      sKeys.put("layout/activity_main_0", com.velmero.launcher.R.layout.activity_main);
      sKeys.put("layout/button_list_0", com.velmero.launcher.R.layout.button_list);
      sKeys.put("layout/color_edit_0", com.velmero.launcher.R.layout.color_edit);
      sKeys.put("layout/color_edit_settings_0", com.velmero.launcher.R.layout.color_edit_settings);
      sKeys.put("layout/icon_label_0", com.velmero.launcher.R.layout.icon_label);
      sKeys.put("layout/icon_pack_select_0", com.velmero.launcher.R.layout.icon_pack_select);
      sKeys.put("layout/icon_text_0", com.velmero.launcher.R.layout.icon_text);
      sKeys.put("layout/image_text_item_0", com.velmero.launcher.R.layout.image_text_item);
      sKeys.put("layout/radio_panel_0", com.velmero.launcher.R.layout.radio_panel);
      sKeys.put("layout/recycler_linear_0", com.velmero.launcher.R.layout.recycler_linear);
      sKeys.put("layout/recycler_list_0", com.velmero.launcher.R.layout.recycler_list);
      sKeys.put("layout/seek_bar_row_0", com.velmero.launcher.R.layout.seek_bar_row);
      sKeys.put("layout/seekbar_list_0", com.velmero.launcher.R.layout.seekbar_list);
      sKeys.put("layout/seekbar_panel_0", com.velmero.launcher.R.layout.seekbar_panel);
      sKeys.put("layout/settings_panel_0", com.velmero.launcher.R.layout.settings_panel);
      sKeys.put("layout/spinner_seekbar_0", com.velmero.launcher.R.layout.spinner_seekbar);
      sKeys.put("layout/switch_panel_0", com.velmero.launcher.R.layout.switch_panel);
      sKeys.put("layout/switch_seekbars_0", com.velmero.launcher.R.layout.switch_seekbars);
      sKeys.put("layout/text_recycler_0", com.velmero.launcher.R.layout.text_recycler);
      sKeys.put("layout/text_switch_0", com.velmero.launcher.R.layout.text_switch);
      sKeys.put("layout/title_row_0", com.velmero.launcher.R.layout.title_row);
      sKeys.put("layout/tool_icons_0", com.velmero.launcher.R.layout.tool_icons);
    }
  }
}
