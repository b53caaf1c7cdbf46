/*
 * Stores up to ten integer settings by id 0 through 9, with a bitmask recording which ids have
 * been set. Getters return the stored value only when its bit is set and a default otherwise.
 */
package http2

class Settings2 {
    private var bits = 0
    private val values = IntArray(10)

    fun valueAt(index: Int): Int {
        return this.values[index]
    }

    val enablePush: Int
        get() = if ((this.bits and 2) != 0) this.values[1] else -1

    /**
     * Bit 128 marks id 7. Without it the window size defaults to 65535.
     */
    val initialWindowSize: Int
        get() = if ((this.bits and 128) != 0) this.values[7] else 65535

    val maxConcurrentStreams: Int
        get() = if ((this.bits and 16) != 0) this.values[4] else Int.MAX_VALUE

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if ((this.bits and 32) != 0) this.values[5] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        return (this.bits and (1 shl id)) != 0
    }

    /**
     * Copies only the entries set in other, overwriting matching ids here and leaving the rest
     * untouched.
     */
    fun merge(other: Settings2) {
        for (i in 0..9) {
            if (other.isSet(i)) {
                set(i, other.valueAt(i))
            }
        }
    }

    /**
     * Ids outside 0 through 9 are silently ignored. set(7, 1000) sets bit 128, so
     * initialWindowSize then returns 1000.
     */
    operator fun set(id: Int, value: Int): Settings2 {
        if (id in 0..<this.values.size) {
            this.bits = this.bits or (1 shl id)
            this.values[id] = value
        }
        return this
    }

    /**
     * Counts set entries, not stored slots.
     */
    fun size(): Int {
        return Integer.bitCount(this.bits)
    }

    companion object
}
