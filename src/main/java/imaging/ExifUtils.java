/*
 * Finds a JPEG's EXIF rotation in degrees. getOrientationDegrees reads a file path with
 * ExifInterface. rewriteOrientation handles streams by copying the stream's EXIF segments into a
 * minimal JPEG in the cache directory, passing that path to getOrientationDegrees, and deleting
 * the copy.
 */
package imaging;

import android.content.Context;
import android.media.ExifInterface;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ExifUtils {

    public static final int getOrientationDegrees(String path) {
        try {
            // Tag values 3, 6 and 8 map to 180, 90 and 270; a missing tag (default 0) and every
            // other value give 0.
            int orientation = new ExifInterface(path).getAttributeInt("Orientation", 0);
            if (orientation == 3) {
                return 180;
            }
            if (orientation == 6) {
                return 90;
            }
            if (orientation != 8) {
                return 0;
            }
            return 270;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Copies the APP1 segments of a JPEG stream into a temporary JPEG file and
     * reads the EXIF orientation from that file. Returns 0 on any I/O error.
     */
    public static final int rewriteOrientation(InputStream in, Context context) {
        File tempFile = null;
        DataOutputStream output = null;
        try {
            DataInputStream input = new DataInputStream(in);
            // SOI marker
            if (input.readShort() != -40) {
                ImageUtils.closeQuietly(in);
                return 0;
            }
            short marker = input.readShort();
            int markersRead = 4;
            // Reads segments while the marker lies between -32 and -17 as a signed short and fewer
            // than 131072 bytes have been counted. The first marker outside that range ends the
            // scan.
            while (marker >= -32 && marker <= -17 && markersRead < 131072) {
                // The length counts its own two bytes, so a value below 2 is malformed, and
                // exactly 2 means an empty payload that is neither copied nor skipped.
                int skipHeader = input.readUnsignedShort();
                if (skipHeader < 2) {
                    throw new IOException("Invalid header size");
                }
                if (skipHeader > 2) {
                    // APP1 segment, which holds the EXIF data
                    if (marker == -31) {
                        // The copy is created only on the first -31 segment, and it starts with
                        // the same -40 marker so that later segments follow it.
                        if (tempFile == null) {
                            tempFile = File.createTempFile("ExifOrientation", ".jpg", context.getCacheDir());
                            output = new DataOutputStream(new FileOutputStream(tempFile));
                            output.writeShort(-40);
                        }
                        output.writeShort(marker);
                        output.writeShort(skipHeader);
                        byte[] segment = new byte[skipHeader - 2];
                        input.readFully(segment);
                        output.write(segment);
                    } else {
                        input.skip((long) (skipHeader - 2));
                    }
                }
                // Counts bytes consumed: 4 for the first two markers, then each length plus 2 for
                // the next marker. For example, one segment of length 100 brings the count to 106.
                int markersRead2 = markersRead + skipHeader;
                marker = input.readShort();
                markersRead = markersRead2 + 2;
            }
            // Without a -31 segment there is nothing for ExifInterface to read, so 0 is returned
            // and no file exists.
            if (output == null) {
                ImageUtils.closeQuietly(in);
                ImageUtils.closeQuietly(output);
                if (tempFile != null) {
                    tempFile.delete();
                }
                return 0;
            }
            // empty SOS segment followed by EOI
            output.writeShort(-38);
            output.writeShort(2);
            output.writeShort(-39);
            // Closing the output before the read flushes the copy to disk.
            output.close();
            int orientation = getOrientationDegrees(tempFile.getAbsolutePath());
            ImageUtils.closeQuietly(in);
            ImageUtils.closeQuietly(output);
            tempFile.delete();
            return orientation;
        } catch (IOException e) {
            ImageUtils.closeQuietly(in);
            ImageUtils.closeQuietly(output);
            if (tempFile != null) {
                tempFile.delete();
            }
            return 0;
        } catch (Throwable th) {
            ImageUtils.closeQuietly(in);
            ImageUtils.closeQuietly(output);
            if (tempFile != null) {
                tempFile.delete();
            }
            throw th;
        }
    }
}
