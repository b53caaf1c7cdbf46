/*
 * Decoder contract: handles() tests whether a source fits the options; decode() builds a sized
 * Resource.
 */
package transform;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceDecoder {


    boolean handles(Object source, Options options) throws IOException;

    Resource decode(Object source, int width, int height, Options options) throws IOException;
}
