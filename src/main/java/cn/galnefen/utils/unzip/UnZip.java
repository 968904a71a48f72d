/*
 * Moves image data between byte arrays and files through FileUtils: a downloaded archive is
 * written under CACHE_PATH as <uuid>.7z, and files are read back whole.
 */
package cn.galnefen.utils.unzip;

import cn.galnefen.library.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 图片文件与字节数组之间的转换.
 */
public class UnZip {

    /**
     * 把下载的压缩包写成临时文件 CACHE_PATH/&lt;uuid&gt;.7z，供解压；不放在图片的保存目录里，
     * 因为那里的第一个文件会被当作图片数据.
     */
    public static File getFileFromBytes(byte[] data, String uuid) throws IOException {
        File dir = new File(FileUtils.CACHE_PATH);
        if (!dir.exists()) {
            // Creates the cache directory, parents included, the first time it is needed.
            dir.mkdirs();
        }
        File file = new File(dir, uuid + ".7z");
        FileUtils.byteToFile(data, file.getPath());
        return file;
    }

    /**
     * 读出文件的全部字节，失败时返回null.
     */
    public static byte[] getBytesFromFile(File file) {
        return FileUtils.fileToBytes(file);
    }

    /**
     * 读出已解压(或原本未压缩)的图片文件，失败时返回null.
     */
    public static byte[] getUnzipData(File file) {
        return getBytesFromFile(file);
    }
}
