package au.com.lanvobex.humm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The asset packs' files on disk: one folder per pack under files/assetpacks, holding one folder
 * per app version code the pack was installed for, each holding one folder per install session.
 * Extraction works in assetpacks/_tmp/&lt;pack&gt;.
 */
public final class SessionStore {

    /** Gives the app version the packs on disk must match. */
    public interface VersionSource {
        int currentVersion();
    }

    public final File root;

    public final VersionSource versionSource;

    public SessionStore(Context context, VersionSource versionSource) {
        this.root = new File(context.getFilesDir(), "assetpacks");
        this.versionSource = versionSource;
    }

    /** The pack folders (the extraction folder _tmp is not a pack). */
    public final List<File> listFiles() {
        List<File> packs = new ArrayList<>();
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.getName().equals("_tmp")) {
                    packs.add(file);
                }
            }
        }
        return packs;
    }

    /** The folder of one install session of a pack for one app version. */
    public final File sessionFile(String packName, int versionCode, long sessionTime) {
        return new File(new File(new File(root, packName), String.valueOf(versionCode)), String.valueOf(sessionTime));
    }

    /** The folder a pack is extracted in before it is moved into place. */
    public final File fileFor(String packName) {
        return new File(new File(root, "_tmp"), packName);
    }

    /** The highest app version a pack folder holds files for, or -1 when it holds none. */
    public static int readVersion(File packFolder) {
        int highest = -1;
        File[] versions = packFolder.listFiles();
        if (versions != null) {
            for (File version : versions) {
                try {
                    highest = Math.max(highest, Integer.parseInt(version.getName()));
                } catch (NumberFormatException e) {
                    // Not a version folder.
                }
            }
        }
        return highest;
    }

    /** Deletes a pack folder and everything in it. */
    public static void remove(File packFolder) {
        deleteFile(packFolder);
    }

    /** Deletes a file, or a folder with everything in it; true when nothing is left. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
