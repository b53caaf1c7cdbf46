/*
 * doInBackground first tries the folder dir/id. If it holds no picture, the zip is downloaded to
 * dir/id.zip and unpacked into dir/id.part. The zip is then deleted, dir/id is replaced by
 * renaming the part folder, and the folder is scanned again. The result is true only when picList
 * ends with at least one picture. onPostExecute turns that into message 3 or 4. Read getPicList
 * after message 3 arrives.
 */
package wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.effect.FileUtils2;
import ui.LoadingDialog;
import util.HttpFetcher;

/**
 * Downloads one 3D wallpaper (a zip of its layer pictures, masks and cfg.txt) into dir/id,
 * unpacks it and collects the picture paths in name order. A wallpaper already unpacked there is
 * not downloaded again. The handler gets 3 when pictures are ready, 4 on failure.
 */
public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

    private final String url;
    private final String dir;
    private final int id;
    private final Handler handler;
    /**
     * Absolute paths of the pictures and of any cfg.txt file, in sorted file-name order; collect
     * refills it on each scan.
     */
    private final ArrayList<String> picList = new ArrayList<>();

    public DownloadTask(String url, String dir, int id, Context context, Handler handler, LoadingDialog dialog) {
        this.url = url;
        this.dir = dir;
        this.id = id;
        this.handler = handler;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File target = new File(dir, String.valueOf(id));
        try {
            if (!collect(target)) {
                // Unpacking into a separate part folder means dir/id only appears complete.
                // Leftovers from an earlier attempt are removed first.
                File part = new File(dir, id + ".part");
                FileUtils2.deleteRecursively(part.getPath());
                part.mkdirs();
                File zip = new File(dir, id + ".zip");
                HttpFetcher.download(url, zip);
                if (isCancelled()) return false;
                unzip(zip, part);
                zip.delete();
                FileUtils2.deleteRecursively(target.getPath());
                // A failed rename becomes an IOException, so the task returns false and the
                // handler gets 4.
                if (!part.renameTo(target)) throw new IOException("Cannot move " + part);
                collect(target);
            }
            return !picList.isEmpty();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        handler.sendEmptyMessage(ok ? 3 : 4);
    }

    /** Fills picList from an unpacked folder; false when it holds no picture. */
    private boolean collect(File folder) {
        picList.clear();
        File[] files = folder.listFiles();
        if (files == null) return false;
        // Files sort by pathname, so order is plain string order: 1.png, 10.png, 2.png.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            // The cfg.txt test is a suffix match, so any name ending in cfg.txt is kept.
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".webp") || name.endsWith("cfg.txt")) {
                picList.add(file.getAbsolutePath());
            }
        }
        // A folder holding only cfg.txt counts as empty: the list is cleared and false returned.
        for (String path : picList) {
            if (!path.endsWith("cfg.txt")) return true;
        }
        picList.clear();
        return false;
    }

    /** Unpacks the zip's files (folders flattened) into folder; names escaping it are skipped. */
    static void unzip(File zip, File folder) throws IOException {
        // The trailing separator keeps a sibling folder such as "12x" from passing the prefix test
        // for "12".
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) continue;
                // Only the last path part is kept. Entries "a/x.png" and "b/x.png" both land in
                // x.png, and the later one wins.
                String name = new File(entry.getName()).getName();
                File out = new File(folder, name);
                // Names such as ".." still resolve outside the folder after flattening; the
                // canonical check skips them.
                if (!out.getCanonicalPath().startsWith(root)) continue;
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, which ends this copy.
                    while ((n = in.read(buffer)) > 0) {
                        stream.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
