/*
 * Describes a cached download by file name, URL and path, with expiry and size checks against a
 * GNk entry, plus a clear operation.
 */
package download.files;

import com.bykv.vk.openvk.Kjv.Kjv.Kjv.GNk.GNk;

public interface FileStore {

    String getFileName();

    String getUrl();

    void setUrl(String url);

    boolean isExpired(GNk cacheEntity);

    long getFileSize(GNk cacheEntity);

    String getPath();

    void clear();
}
