/*
 * Holds an option's name plus a resource id that defaults to 0.
 */
package app.jalrovik.ui

data class OptionsItem(val name: String, val resId: Int = 0)
