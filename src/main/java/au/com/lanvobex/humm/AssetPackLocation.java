/*
 * Holds a pack path and an assets path and exposes them through the SessionInfo accessors:
 * getSubtitle returns path, getTitle returns assetsPath and getCode is fixed at 0. equals goes
 * through those accessors rather than fields. So any SessionInfo whose code is 0 and whose
 * subtitle and title strings match compares equal, whatever its class.
 */
package au.com.lanvobex.humm;

import androidx.annotation.Nullable;

public final class AssetPackLocation extends SessionInfo {
    public final String path;
    public final String assetsPath;

    /**
     * The packStorageMethod argument is not kept; getCode and toString report 0 whatever is
     * passed.
     */
    public AssetPackLocation(int packStorageMethod, @Nullable String path, @Nullable String assetsPath) {
        this.path = path;
        this.assetsPath = assetsPath;
    }

    @Override
    @Nullable
    public final String getTitle() {
        return assetsPath;
    }

    @Override
    public final int getCode() {
        return 0;
    }

    @Override
    @Nullable
    public final String getSubtitle() {
        return path;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(!(obj instanceof SessionInfo)) {
            return false;
        } else {
            SessionInfo other = (SessionInfo) obj;
            // A null field matches only a null accessor result; a non-null field is compared with
            // String.equals.
            return other.getCode() == 0 && (path == null ? other.getSubtitle() == null : path.equals(other.getSubtitle())) && (assetsPath == null ? other.getTitle() == null : assetsPath.equals(other.getTitle()));
        }
    }

    @Override
    public final int hashCode() {
        // path's hash (0 when null) is XOR-ed with a fixed constant and multiplied by 1000003,
        // then assetsPath's hash (0 when null) is XOR-ed in, so equal strings always give equal
        // hashes.
        int result = ((path == null ? 0 : path.hashCode()) ^ 0xd5009d89) * 1000003;
        return result ^ (assetsPath != null ? assetsPath.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String path = this.path;
        String assetsPath = this.assetsPath;
        int pathLength = String.valueOf(path).length();
        int assetsPathLength = String.valueOf(assetsPath).length();
        // String.valueOf maps a null field to the four-character "null", so the length sums never
        // fail on null; the capacity is only a sizing hint, and StringBuilder grows as needed.
        return new StringBuilder(pathLength + 68 + assetsPathLength).append("AssetPackLocation{packStorageMethod=").append(0)
                .append(", path=").append(path).append(", assetsPath=").append(assetsPath).append("}").toString();
    }
}
