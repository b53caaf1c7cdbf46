/*
 * Gson type token for deserializing the "widget_cfgs" JSON array into a List of WidgetApplyInfo.
 */
package palette

import com.android.customization.picker.data.bean.WidgetApplyInfo
import com.google.gson.reflect.TypeToken

class WidgetApplyInfoListToken : TypeToken<List<WidgetApplyInfo>>()
