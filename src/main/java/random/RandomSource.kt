package random

import java.io.Serializable
import za.b_2

abstract class RandomSource {
    /**
     * Returns an [Int] number from the random number generator that is uniformly distributed
     * in the range from [from] (inclusive) to [until] (exclusive).
     */
    open fun nextInt(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        val n = until - from
        // Ranges wider than Int.MAX_VALUE make n overflow to a negative value. The one exception
        // is a span of exactly 2^31, which gives Int.MIN_VALUE and is treated as a power of two.
        if (n > 0 || n == Int.MIN_VALUE) {
            val value: Int
            // n and -n keeps only the lowest set bit. For example, 8 and -8 = 8 but 6 and -6 = 2,
            // so this holds only for powers of two, where raw bits are already uniform.
            if ((n and -n) == n) {
                value = nextBits(log2(n))
            } else {
                // reject draws from the incomplete last block so the result stays uniform
                var remainder: Int
                do {
                    // ushr 1 gives a non-negative 31-bit value, so % n is never negative.
                    val bits = nextRawInt() ushr 1
                    remainder = bits % n
                } while (bits - remainder + (n - 1) < 0)
                value = remainder
            }
            return from + value
        } else {
            // The range covers more than half of all ints, so each draw lands inside with
            // probability above one half.
            while (true) {
                val rnd = nextRawInt()
                if (rnd in from..<until) return rnd
            }
        }
    }

    abstract fun nextRawInt(): Int

    abstract fun nextIntUntil(until: Int): Int

    abstract fun nextFloat(): Float

    /**
     * Returns an [Int] consisting of the specified amount of last generated random bits,
     * filled with leading zeros.
     */
    abstract fun nextBits(bitCount: Int): Int

    /**
     * A serializable random number generator that delegates to the platform default source.
     */
    companion object SerializableRandom : RandomSource(), Serializable {
        private val DEFAULT: RandomSource = b_2.a.b()

        override fun nextBits(bitCount: Int): Int = DEFAULT.nextBits(bitCount)

        override fun nextFloat(): Float = DEFAULT.nextFloat()

        override fun nextRawInt(): Int = DEFAULT.nextRawInt()

        override fun nextIntUntil(until: Int): Int {
            return DEFAULT.nextIntUntil(until)
        }

        override fun nextInt(from: Int, until: Int): Int = DEFAULT.nextInt(from, until)
    }
}
