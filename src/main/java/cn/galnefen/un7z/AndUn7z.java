package cn.galnefen.un7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 7z解压.
 */
public class AndUn7z {

    /**
     * 把7z压缩包filePath里的文件解压到目录outPath(不存在时创建)，保持包内的相对路径.
     * 返回是否解压成功；不是7z的文件(如再次送来的已解压数据)不抛异常，目录里已有的文件照旧可用.
     */
    public static boolean extract7z(String filePath, String outPath) {
        File outDir = new File(outPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        try {
            unpack(new SevenZFile(new File(filePath)), outDir);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void unpack(SevenZFile sevenZFile, File outDir) throws IOException {
        try {
            byte[] buffer = new byte[16 * 1024];
            SevenZArchiveEntry entry;
            while ((entry = sevenZFile.getNextEntry()) != null) {
                File out = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = sevenZFile.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            sevenZFile.close();
        }
    }
}
