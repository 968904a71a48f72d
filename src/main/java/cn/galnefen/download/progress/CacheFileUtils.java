package cn.galnefen.download.progress;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Cache;

import cn.galnefen.library.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class CacheFileUtils {
    public static Cache initCache() {
        File cacheFile = initCacheDir();
        // Second argument is 100 * 1024 * 1024 = 104857600 bytes.
        Cache cache = new Cache(cacheFile, 100 * 1024 * 1024);//100Mb
        return cache;
    }

    public static File initCacheDir() {
        String savePath = FileUtils.CACHE_PATH + "/";
        File parent = new File(savePath);
        // mkdirs also creates missing parents. Its result is not checked, so the directory may
        // still be absent.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return parent;
    }

    /**
     * @param response
     * @param destination
     * @param startsPoint
     * @附加说明 文件读写
     */
    public static void save(Response response, File destination, long startsPoint) {
        // Writes the body to destination from file offset startsPoint. An IOException is printed
        // and swallowed, so callers get no failure signal.
        ResponseBody body = response.body();
        BufferedInputStream in = new BufferedInputStream(body.byteStream());
        FileChannel channelOut = null;
        // 随机访问文件，可以指定断点续传的起始位置
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        try {
            // "rwd" writes every content change synchronously to the storage device.
            randomAccessFile = new RandomAccessFile(destination, "rwd");
            //Chanel NIO中的用法
            channelOut = randomAccessFile.getChannel();
            fileLock = channelOut.lock();
            // 内存映射，直接使用RandomAccessFile，是用其seek方法指定下载的起始位置，使用缓存下载，在这里指定下载位置。
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, startsPoint, body.contentLength());
            // Reads in 16 KiB chunks.
            byte[] buffer = new byte[1024 * 16];
            int len;
            while ((len = in.read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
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
    }
}
