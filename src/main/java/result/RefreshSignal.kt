package result

/** Tells the theme store's tabs to reload; it carries nothing. */
object RefreshSignal
