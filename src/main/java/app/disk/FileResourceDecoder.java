/*
 * Adapts an untyped k_2 decoder to files: both overrides cast the source to File and delegate to
 * methods that accept every file and wrap it in a FileResource, ignoring size and options.
 */
package app.disk;

import java.io.File;

import transform.i_2;
import transform.k_2;

import z1.v_2;

public class FileResourceDecoder implements k_2 {
    @Override
    public v_2 a(Object source, int width, int height, i_2 options) {
        // A source that is not a File throws ClassCastException here.
        return decodeFile((File) source, width, height, options);
    }

    @Override
    public boolean b(Object source, i_2 options) {
        return canDecodeFile((File) source, options);
    }

    public v_2 decodeFile(File source, int width, int height, i_2 options) {
        return new FileResource(source);
    }

    public boolean canDecodeFile(File source, i_2 options) {
        return true;
    }
}
