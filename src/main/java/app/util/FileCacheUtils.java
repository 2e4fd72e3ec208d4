package app.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件缓存工具类
 * 提供文件缓存管理、临时文件处理和文件内容写入功能
 */
public class FileCacheUtils {

    /**
     * 获取临时文件
     * 如果目录路径是文件则删除，确保目录存在
     *
     * @param dirPath   目录路径
     * @param fileName  文件名
     * @return 临时文件对象
     */
    public static File getTempFile(String dirPath, String fileName) {
        File file = new File(dirPath);
        // A plain file at the directory path is deleted so that mkdirs can create the directory
        // there.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // The temp file sits beside the final one, e.g. video.mp4 becomes video.mp4.temp.
        String path = fileName + ".temp";
        return new File(file, path);
    }

    /**
     * 获取缓存文件
     * 如果目录路径是文件则删除，确保目录存在
     *
     * @param dirPath   目录路径
     * @param fileName  文件名
     * @return 缓存文件对象
     */
    public static File getCacheFile(String dirPath, String fileName) {
        File file = new File(dirPath);
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, fileName);
    }

    /**
     * 获取已缓存文件的大小
     * 优先从final文件获取，如果没有则尝试获取temp文件
     *
     * @param dirPath       目录路径
     * @param fileName      文件名
     * @return 文件大小(字节)，文件不存在返回0
     */
    public static long getCachedFileLength(String dirPath, String fileName) {
        // The final file takes precedence over the temp file. The call also creates the directory
        // as a side effect.
        File file = getCacheFile(dirPath, fileName);
        if (file.exists()) {
            return file.length();
        }
        File tempFile = getTempFile(dirPath, fileName);
        return tempFile.exists() ? tempFile.length() : 0L;
    }

    /**
     * 向指定位置写入数据块，写入失败时抛出IO异常
     *
     * @param fileAccess      文件访问对象
     * @param data           数据缓冲区
     * @param offset         文件偏移量
     * @param length         数据长度
     * @param debugMessage  调试信息（未使用）
     * @throws IOException   IO异常
     */
    public static void writeFileChunk(RandomAccessFile fileAccess, byte[] data, int offset, int length, String debugMessage) throws IOException {
        try {
            // offset is the position in the file, not in the buffer; bytes are always taken from
            // data[0] onward.
            fileAccess.seek(offset);
            fileAccess.write(data, 0, length);
        } catch(IOException e) {
            throw e;
        } catch(Throwable e) {
        }
    }
}
