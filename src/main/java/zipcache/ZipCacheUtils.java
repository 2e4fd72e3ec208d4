/*
 * Extracts a zip archive entry by entry, streaming each file to disk through an 8 KB buffer. Each
 * target path is resolved canonically and checked to lie inside the destination folder before
 * anything is written. Any IOException, including a rejected entry, is rethrown as UnZipException.
 * Files already written before the failure stay on disk.
 */
package zipcache;

import com.common.common.zipfile.UnZipException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip file into a folder.
 */
public class ZipCacheUtils {

    /**
     * Unpacks every entry of zipPath under destDir, keeping the entries' folders, and returns the
     * paths of the files written.
     */
    public static List<String> unZipCacheFile(String zipPath, String destDir) throws UnZipException {
        List<String> files = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            String canonicalDest = new File(destDir).getCanonicalPath();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                String canonicalTarget = target.getCanonicalPath();
                // Canonical paths resolve "..". For example, with destDir "/data/c", the entry
                // "../x.txt" resolves to "/data/x.txt" and is rejected. The separator suffix also
                // rejects the sibling "/data/cx/a", which a bare prefix test would accept.
                if (!canonicalTarget.equals(canonicalDest)
                        && !canonicalTarget.startsWith(canonicalDest + File.separator)) {
                    throw new IOException("entry outside destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Archives may omit directory entries, so the parent folders are created for each
                // file as well.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                files.add(target.getPath());
            }
        } catch (IOException e) {
            // The archive path and the cause's message are kept in the text, and the cause itself
            // is chained.
            throw new UnZipException("unzip " + zipPath + " failed: " + e.getMessage(), e);
        }
        return files;
    }
}
