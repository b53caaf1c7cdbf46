/*
 * Pairs a package name, label and path with a byte size. Only the size can change after
 * construction, through setSize, which the constructor also uses.
 */
package app.cache2;

public class AppSizeInfo {
    private String packageName;
    private String label;
    private String path;
    private long size;

    public AppSizeInfo(String packageName, String label, String path, long size) {
        super();
        this.packageName = packageName;
        this.label = label;
        this.path = path;
        this.setSize(size);
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getLabel() {
        return this.label;
    }

    public String getPath() {
        return this.path;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
