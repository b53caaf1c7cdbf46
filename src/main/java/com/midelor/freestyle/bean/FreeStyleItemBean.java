package com.midelor.freestyle.bean;

import androidx.annotation.Keep;

/**
 * A downloadable free-style shape (a path theme): its name, which is also the folder its files are
 * kept in, its preview and zip addresses and its version. Stored per widget as JSON.
 */
@Keep
public class FreeStyleItemBean {
    private String name = "";
    private String preview_url = "";
    private String zip_url = "";
    private String preview_name = "";
    private int version = 1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getZip_url() {
        return zip_url;
    }

    public String getPreview_name() {
        return preview_name;
    }

    public int getVersion() {
        return version;
    }
}
