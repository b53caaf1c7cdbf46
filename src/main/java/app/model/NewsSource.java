package app.model;

/** A hot site of the search screen: name, icon address and the page it opens. */
public class NewsSource {
    private String name;
    private String iconUrl;
    private String url;

    public NewsSource(String name, String iconUrl, String url) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }
}
