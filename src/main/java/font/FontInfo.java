package font;

/**
 * One entry of the font list: a system family, a font file shipped in an app's assets, or a font
 * file found by the scan. getValue() is the stored descriptor
 * "family;style;packageName;assetName;filePath;".
 */
public class FontInfo {
    public final String name;
    public final String family;
    public final String style;
    public final String packageName;
    public final String assetName;
    public final String filePath;

    public FontInfo(String name, String family, String style, String packageName, String assetName, String filePath) {
        this.name = name;
        this.family = family;
        this.style = style;
        this.packageName = packageName;
        this.assetName = assetName;
        this.filePath = filePath;
    }

    public String getValue() {
        return family + ";" + style + ";" + packageName + ";" + assetName + ";" + filePath + ";";
    }

    /** Reads a descriptor written by getValue(); null when it has fewer than five fields. */
    public static FontInfo fromValue(String value) {
        if (value == null) {
            return null;
        }
        String[] f = value.split(";");
        if (f.length < 5) {
            return null;
        }
        return new FontInfo(f[0], f[0], f[1], f[2], f[3], f[4]);
    }
}
