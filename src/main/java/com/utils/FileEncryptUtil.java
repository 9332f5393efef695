/*
 * Reads a whole file into memory and applies a reversible byte-chaining XOR to arrays; encrypt and
 * decrypt both change the passed array in place and return that same array.
 */
package com.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileEncryptUtil {

    /**
     * 把磁盘文件转换成 byte 数组
     */
    public static byte[] getFileToByte(File file) {
        // Only a placeholder: on success it is replaced by the stream's collected bytes, and any
        // read failure is rethrown as a RuntimeException.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream is = new FileInputStream(file)) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[20481000];
            int count;
            count = is.read(buffer);
            while (count != -1) {
                byteStream.write(buffer, 0, count);
                count = is.read(buffer);
            }

            bytes = byteStream.toByteArray();

        } catch (Exception ex) {
            throw new RuntimeException("transform file into bin Array 出错", ex);
        }
        return bytes;
    }

    /**
     * 加密数组
     */
    public static byte[] encrypt(byte[] src) {
        int last = 123123;
        for (int i = 0, length = src.length; i < length; i++) {

            // Each output byte is the input XORed with the previous output byte, the first one
            // with the seed; e.g. [a, b] becomes [s^a, (s^a)^b].
            src[i] = (byte) (last ^ src[i]);
            last = src[i];
        }
        return src;
    }

    /**
     * 解密数组
     */
    public static byte[] decrypt(byte[] src) {

        // Runs from the end so src[i - 1] is still ciphertext when used: (s^a)^b XOR (s^a) gives
        // b, then index 0 is undone with the seed.
        for (int i = src.length - 1; i > 0; i--) {
            src[i] = (byte) (src[i] ^ src[i - 1]);
        }
        src[0] = (byte) (src[0] ^ 123123);
        return src;
    }
}
