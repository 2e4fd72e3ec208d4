package fileselector;

/**
 * The result of an unzip: the caller's mark with the error, or with the list of files written.
 */
public interface FileSelectCallback {

    void onFailure(String mark, String error);

    void onSuccess(String mark, String fileList);
}
