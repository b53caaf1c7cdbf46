/*
 * Gson type token that captures the generic type ArrayList of ColorCustomInfo for deserialization.
 */
package palette

import com.android.customization.model.color.ColorCustomOption
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class ColorCustomListToken : TypeToken<ArrayList<ColorCustomOption.ColorCustomInfo>>() {}
