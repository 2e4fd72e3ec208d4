/*
 * Pairs an array of files with a count. Both are stored as given, and the count is not checked
 * against the array length.
 */
package download.files;

import java.io.File;

public class FileListResult {
    private File[] files;
    private int count;
    public FileListResult(File[] files,int count){
        this.files = files;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public File[] getFiles() {
        return files;
    }
}
