package model;

import java.io.Serializable;

/**
 * One wallpaper of the online wallpaper list: the address of the picture (source), of its
 * thumbUrl, and the file name it is saved under.
 */
public class PhotoItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String source;
    /** The full-size picture; the same as source unless the config names another. */
    public String fullUrl;
    public String thumbUrl;
    public String fileName;
    public boolean prime;

    public PhotoItem() {
    }

    public PhotoItem(String source, String thumbUrl, String fileName) {
        this.source = source;
        this.fullUrl = source;
        this.thumbUrl = thumbUrl;
        this.fileName = fileName;
    }

    /** Drops the addresses once the list is thrown away. */
    public void release() {
        source = null;
        thumbUrl = null;
    }
}
