/*
 * Wraps a File by handing it unchanged to the superclass constructor.
 */
package app.disk;

import f2.l_2;

import java.io.File;

public class FileResource extends l_2 {
    public FileResource(File file) {
        super(file);
    }
}
