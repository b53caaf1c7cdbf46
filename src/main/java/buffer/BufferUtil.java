/*
 * Allocates direct float buffers in the platform's native byte order; the three public methods do
 * the same thing, since two of them just call createFloatBuffer.
 */
package buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Direct, native-order float buffers for GL vertex and texture-coordinate arrays. */
public final class BufferUtil {

    private BufferUtil() {
    }

    public static FloatBuffer createFloatBuffer(int floats) {
        // Four bytes per float, so 10 floats reserve 40 bytes.
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public static FloatBuffer newFloatBuffer(int floats) {
        return createFloatBuffer(floats);
    }

    public static FloatBuffer allocate(int floats) {
        return createFloatBuffer(floats);
    }
}
