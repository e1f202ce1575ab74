/*
 * FlowResult subclass whose path and assets path are passed to the superclass and also kept in its
 * own fields, which the getters return.
 */
package au.com.lanvobex.humm;

public final class PackLocation extends FlowResult {
    public final String path;
    public final String assetsPath;


    public PackLocation(String path, String assetsPath) {
        super(path, assetsPath);
        this.path = path;
        this.assetsPath = assetsPath;

    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getAssetsPath() {
        return assetsPath;
    }

}
