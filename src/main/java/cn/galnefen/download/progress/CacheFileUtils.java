/*
 * Prepares the on-disk HTTP cache directory and writes downloaded response bodies into files at a
 * chosen offset, so a partial download can be resumed. initCache builds an OkHttp Cache over the
 * directory that initCacheDir returns. save streams a Response body into a destination file while
 * holding an exclusive file lock.
 */
package cn.galnefen.download.progress;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Cache;

import cn.galnefen.library.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class CacheFileUtils {
    public static Cache initCache() {
        File cacheFile = initCacheDir();
        // The maximum size is 100 * 1024 * 1024 = 104,857,600 bytes, and OkHttp evicts entries
        // beyond it.
        return new Cache(cacheFile, 100 * 1024 * 1024);//100Mb
    }

    public static File initCacheDir() {
        String savePath = FileUtils.CACHE_PATH + "/";
        File parent = new File(savePath);
        // Missing parent directories are created too, and the directory is returned either way.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return parent;
    }

    /**
     * @param response
     * @param destination
     * @param startsPoint
     * @return 是否完整写入；读或写失败时为 false
     * @附加说明 文件读写
     */
    public static boolean save(Response response, File destination, long startsPoint) {
        // Writes the body to destination from file offset startsPoint. An IOException is printed
        // and returned as false, so a partly written file is not taken as complete.
        ResponseBody body = response.body();
        BufferedInputStream in = new BufferedInputStream(body.byteStream());
        FileChannel channelOut = null;
        // 随机访问文件，可以指定断点续传的起始位置
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        try {
            // Mode rwd opens or creates the file without truncating it and writes content changes
            // synchronously to storage. Bytes before startsPoint are kept.
            randomAccessFile = new RandomAccessFile(destination, "rwd");
            //Chanel NIO中的用法
            channelOut = randomAccessFile.getChannel();
            // Blocks until an exclusive lock on the whole file is held, so other processes that
            // lock it must wait.
            fileLock = channelOut.lock();
            // 从指定的起始位置写入；不依赖响应声明的长度(未声明时为 -1)。
            channelOut.position(startsPoint);
            // Copies in 16 KiB chunks. For example, startsPoint 4096 with a 10000-byte body fills
            // offsets 4096 to 14095.
            byte[] buffer = new byte[1024 * 16];
            int len;
            while ((len = in.read(buffer)) != -1) {
                channelOut.write(ByteBuffer.wrap(buffer, 0, len));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (channelOut != null) {
                    channelOut.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
                if (fileLock != null) {
                    fileLock.release();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
