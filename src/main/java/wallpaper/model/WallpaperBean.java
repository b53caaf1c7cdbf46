package wallpaper.model;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One 3D wallpaper of the store config: name, id, preview image, the zip (or picture list) to
 * download and its prime flag. type 1001 marks a wallpaper whose pictures come with the bean
 * (picUrls, previewName) instead of a download.
 */
public class WallpaperBean implements Serializable {

    public static final int TYPE_BUILT_IN = 1001;

    private String name;
    private int id;
    private int type;
    private boolean prime;
    private String url;
    public String previewUrl;
    private String previewName;
    private ArrayList<String> tabs = new ArrayList<>();
    public ArrayList<String> picUrls = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /** The id also serves as the type of a downloaded wallpaper, unless a type was set. */
    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type != 0 ? type : id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPrime() {
        return prime;
    }

    public void setPrime(boolean prime) {
        this.prime = prime;
    }

    public String getDownloadUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWallpaperUrl(String url) {
        this.url = url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setPreview(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getPreviewName() {
        return previewName;
    }

    public void setPreviewName(String previewName) {
        this.previewName = previewName;
    }

    public ArrayList<String> getTabs() {
        return tabs;
    }

    /** Keeps the tab names of the config's "tab" array; null clears them. */
    public void setTabs(JSONArray array) {
        tabs = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                tabs.add(array.optString(i));
            }
        }
    }
}
