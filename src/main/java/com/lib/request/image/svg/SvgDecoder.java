/*
 * Glide decoder that parses an InputStream into an AndroidSVG document, applying the requested
 * size when Glide supplies one.
 */
package com.lib.request.image.svg;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder {

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
        // Expects InputStream data; any other source type fails the cast.
        return this.decodeStream((InputStream) source, width, height, options);
    }

    @Override
    public boolean handles(Object source, Options options) {
        return this.canDecode((InputStream) source, options);
    }

    /**
     * Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so a dimension is overridden only when a
     * concrete size was requested. Parse errors become an IOException, which Glide reports as a
     * failed load.
     */
    public Resource decodeStream(final InputStream source, final int width, int height, final Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            if (width != Integer.MIN_VALUE) {
                svg.setDocumentWidth(width);
            }

            if (height != Integer.MIN_VALUE) {
                svg.setDocumentHeight(height);
            }

            return new SimpleResource(svg);
        } catch (SVGParseException e) {
            throw new IOException("Cannot load SVG from stream", e);
        }
    }

    /**
     * Claims every stream, so this decoder is tried for all InputStream data it is registered for.
     */
    public boolean canDecode(final InputStream source, Options options) {
        return true;
    }
}
