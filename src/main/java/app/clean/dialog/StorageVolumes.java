/*
 * Reads etc/vold.fstab under the system root directory and exposes the first line starting with
 * dev_mount as a VolumeInfo. getInstance hands out one shared object. Each getPrimaryVolume call
 * rereads the file into mountEntries and refills the same VolumeInfo, so a result obtained earlier
 * changes when it is called again.
 */
package app.clean.dialog;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class StorageVolumes {
    private static StorageVolumes instance;
    public final String mountPrefix = "dev_mount";
    private final int pathIndex = 1;
    private final int typeIndex = 2;
    private final int flagsIndex = 3;
    private final int labelIndex = 4;
    private final int nameIndex = 0;
    private VolumeInfo volume;
    private ArrayList mountEntries = new ArrayList();
    private final File fstabFile;

    public StorageVolumes() {
        String separator = File.separator;
        fstabFile = new File(Environment.getRootDirectory().getAbsoluteFile() + separator + "etc" + separator
                + "vold.fstab");
    }

    /**
     * Splits the entry on single spaces, so the line "dev_mount a b c d" gives path a, fsType b,
     * flags c and label d. Returns null when the file held fewer than index+1 entries; this
     * includes a file that could not be opened, because mountEntries is cleared first. Setters run
     * in the order path, flags, fsType, label and stop at the first missing field, and the later
     * fields keep their values from an earlier call.
     */
    private VolumeInfo loadVolume(int index) {
        if (volume == null) {
            volume = new VolumeInfo();
        }
        try {
            readMountEntries();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (index >= mountEntries.size()) {
            return null;
        }
        String[] parts = ((String) mountEntries.get(index)).split(" ");
        try {
            volume.setPath(parts[1]);
            volume.setFlags(parts[3]);
            volume.setFsType(parts[2]);
            volume.setLabel(parts[4]);
        } catch (ArrayIndexOutOfBoundsException e2) {
        }
        return volume;
    }

    public static StorageVolumes getInstance() {
        if (instance == null) {
            instance = new StorageVolumes();
        }
        return instance;
    }

    /**
     * Keeps only lines that begin with mountPrefix, in file order.
     */
    private void readMountEntries() throws IOException {
        mountEntries.clear();
        BufferedReader br = new BufferedReader(new FileReader(fstabFile));
        while (true) {
            String readLine = br.readLine();
            if (readLine != null) {
                if (readLine.startsWith(mountPrefix)) {
                    mountEntries.add(readLine);
                }
            } else {
                br.close();
                mountEntries.trimToSize();
                return;
            }
        }
    }

    public VolumeInfo getPrimaryVolume() {
        return loadVolume(0);
    }

    public class VolumeInfo {
        private String path;
        private String flags;
        private String fsType;
        private String label;

        public String getFsType() {
            return this.fsType;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setFlags(String flags) {
            this.flags = flags;
        }

        public void setFsType(String fsType) {
            this.fsType = fsType;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
