/*
 * Runs a list of ImageHeaderParser objects over one image source and returns the first usable
 * answer. The answer is either an orientation, gathered by c, or an image type, gathered by g.
 * Each public method wraps its source in a small callback. The source is an InputStream, a
 * ByteBuffer or the descriptor obtained from ThemeProgressDialog.rewind(). The callback hands the
 * source to one parser and then restores it, so every parser reads from the same starting point. A
 * parser that fails leaves the sentinel -1 or UNKNOWN, and the loop moves on to the next. Each
 * method returns that sentinel when the list is empty or no parser succeeds.
 */
package com.bumptech.glide.load;

import app.ui.LauncherCallbacks2;

import streams.ShapeColorSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import app.iconpack.ThemeProgressDialog;

public abstract class a_2 {

    /**
     * One parser step for an orientation query, where -1 means this parser found nothing.
     */
    private interface f_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * One parser step for an image type query, where UNKNOWN means this parser found nothing.
     */
    private interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    public static int a(List list, InputStream inputStream, final LauncherCallbacks2 launcherCallbacks) throws IOException {
        // A null stream gives -1 without calling any parser.
        if (inputStream == null) {
            return -1;
        }
        // A stream that reports no mark support is wrapped in ShapeColorSource before marking,
        // since every parser call below ends in reset().
        if (!inputStream.markSupported()) {
            inputStream = new ShapeColorSource(inputStream, launcherCallbacks);
        }
        final InputStream inputStream2 = inputStream;
        // The read limit is 5242880 bytes (5 × 1024 × 1024). By the InputStream contract, reset
        // may fail if a parser reads past it.
        inputStream2.mark(5242880);
        return c(list, new f_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.c(inputStream2, launcherCallbacks);
                } finally {
                    // Reset runs in finally, so the next parser starts at the marked byte even
                    // when this one throws.
                    inputStream2.reset();
                }
            }
        });
    }

    public static int b(List list, final ThemeProgressDialog themeProgressDialog, final LauncherCallbacks2 launcherCallbacks) throws IOException {
        return c(list, new f_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream stream = null;
                try {
                    // Each parser gets a fresh stream over the descriptor returned by rewind(), so
                    // no read position carries over between parsers.
                    stream = new ShapeColorSource(new FileInputStream(themeProgressDialog.rewind().getFileDescriptor()), launcherCallbacks);
                    return imageHeaderParser.c(stream, launcherCallbacks);
                } finally {
                    if (stream != null) {
                        try {
                            // A failed close is ignored so that it cannot replace the parser's
                            // result or exception.
                            stream.close();
                        } catch (IOException unused) {
                        }
                    }
                    // rewind() runs again after every parser, whether it succeeded or threw.
                    themeProgressDialog.rewind();
                }
            }
        });
    }

    /**
     * Stops at the first parser that answers. For example, with parsers returning -1 then 6, the
     * result is 6 and any third parser is never called.
     */
    private static int c(List list, f_2 orientationParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int orientation = orientationParser.a((ImageHeaderParser) list.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType d(List list, InputStream inputStream, final LauncherCallbacks2 launcherCallbacks) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new ShapeColorSource(inputStream, launcherCallbacks);
        }
        final InputStream inputStream2 = inputStream;
        inputStream2.mark(5242880);
        return g(list, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    // Unlike the orientation path, the type query passes only the stream, without
                    // launcherCallbacks.
                    return imageHeaderParser.b(inputStream2);
                } finally {
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * The same buffer goes to every parser, with its position restored after each one.
     */
    public static ImageHeaderParser.ImageType e(List list, final ByteBuffer byteBuffer) throws IOException {
        // A null buffer gives UNKNOWN without calling any parser.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        final int position = byteBuffer.position();
        return g(list, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.a(byteBuffer);
                } finally {
                    byteBuffer.position(position);
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType f(List list, final ThemeProgressDialog themeProgressDialog, final LauncherCallbacks2 launcherCallbacks) throws IOException {
        return g(list, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream stream = null;
                try {
                    stream = new ShapeColorSource(new FileInputStream(themeProgressDialog.rewind().getFileDescriptor()), launcherCallbacks);
                    return imageHeaderParser.b(stream);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException unused) {
                        }
                    }
                    themeProgressDialog.rewind();
                }
            }
        });
    }

    /**
     * Same first-hit loop as c, with UNKNOWN as the miss value. For example, UNKNOWN then PNG
     * gives PNG.
     */
    private static ImageHeaderParser.ImageType g(List list, g_2 typeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType imageType = typeParser.a((ImageHeaderParser) list.get(i));
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
