package cn.galnefen.utils.unzip;

/**
 * 读文件用的字节输出流，即{@link java.io.ByteArrayOutputStream}.
 */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {

    public ByteArrayOutputStream(int size) {
        super(size);
    }
}
