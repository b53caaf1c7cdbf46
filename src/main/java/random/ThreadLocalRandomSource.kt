/*
 * Each read of random returns the result of randomHolder.get().
 */
package random

import java.util.Random

class ThreadLocalRandomSource : JavaRandomSource() {
    public override val random: Random
        get() = randomHolder.get()

    private val randomHolder = RandomHolder()
}
