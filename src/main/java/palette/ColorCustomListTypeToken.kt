/*
 * Gson type token carrying the same ArrayList of ColorCustomInfo type, for callers that
 * deserialize that list.
 */
package palette

import com.android.customization.model.color.ColorCustomOption
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class ColorCustomListTypeToken : TypeToken<ArrayList<ColorCustomOption.ColorCustomInfo>>()
