/*
 * Keeps a map of entries and a size count; clear resets both.
 */
package app.cache3

class MemoryCache : ColorProvider {
    private val entries = mutableMapOf<Any, Any>()
    private var size = 0

    companion object

    override fun clear() {
        size = 0
        entries.clear()
    }
}
