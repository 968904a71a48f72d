/*
 * Unpacks every entry of a 7z archive into a target folder with Apache Commons Compress, turning
 * any IOException into a false result.
 */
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
     * 不抛异常：不是7z包或读写失败时返回false，调用方随后自己查看目录里有没有文件.
     */
    public static boolean extract7z(String filePath, String outPath) {
        File outDir = new File(outPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        try {
            extract(new File(filePath), outDir);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void extract(File archive, File outDir) throws IOException {
        SevenZFile sevenZFile = new SevenZFile(archive);
        try {
            byte[] buffer = new byte[16 * 1024];
            SevenZArchiveEntry entry;
            // getNextEntry moves the read position to that entry, so each read in the inner loop
            // returns only the current entry's bytes until it gives -1.
            while ((entry = sevenZFile.getNextEntry()) != null) {
                File out = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because an entry path may name nested folders
                // that are not listed as separate entries.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = sevenZFile.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    // The finally blocks close each output file and the archive even when a read
                    // or write throws.
                    os.close();
                }
            }
        } finally {
            sevenZFile.close();
        }
    }
}
