/*
 * IOException for a reset stream that keeps the ErrorCode both in its message and in a public
 * field.
 */
package http2

import java.io.IOException

class StreamResetException(errorCode: ErrorCode) :
    IOException("stream was reset: $errorCode") {
    @JvmField
    val errorCode: ErrorCode

    init {
        this.errorCode = errorCode
    }
}
