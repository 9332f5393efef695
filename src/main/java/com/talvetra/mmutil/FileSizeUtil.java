/*
 * Measures a file, or a whole directory tree, and returns its size as a double in bytes, KB, MB or
 * GB rounded to two decimals. A single shared instance is created lazily.
 * getFileOrFileDirectorySize sums recursively for directories or reads one length for files.
 * formatFileSize then scales and rounds the byte count. Failures count as zero bytes instead of
 * propagating.
 */
package com.talvetra.mmutil;

import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 单例模式，获取文件以及文件夹的大小
 *
 */
public class FileSizeUtil {

    private static final String TAG = "FileSizeUtil";
    public static final int SIZE_TYPE_B  = 1; // 获取文件大小单位为B的double值
    public static final int SIZE_TYPE_KB = 2; // 获取文件大小单位为KB的double值
    public static final int SIZE_TYPE_MB = 3; // 获取文件大小单位为MB的double值
    public static final int SIZE_TYPE_GB = 4; // 获取文件大小单位为GB的double值

    /**
     * Declared volatile so that, together with the double-checked locking in getInstance, other
     * threads see a fully constructed instance.
     */
    private static volatile FileSizeUtil sFileSizeUtil = null;
    private String pattern = "#.00";//保留两位小数

    private FileSizeUtil() {

    }

    public static FileSizeUtil getInstance() {

        // The unsynchronized check avoids locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (sFileSizeUtil == null) {

            synchronized (FileSizeUtil.class) {

                if (sFileSizeUtil == null) {

                    sFileSizeUtil = new FileSizeUtil();
                }
            }
        }

        return sFileSizeUtil;
    }

    /**
     * 获取文件指定文件的指定单位的大小
     *
     * @param filePath 文件路径
     * @param sizeType 获取大小的类型1为B、2为KB、3为MB、4为GB
     * @return double值的大小
     */
    public double getFileOrFileDirectorySize(String filePath, int sizeType) {

        File file = new File(filePath);
        long size = 0;
        try {

            if (file.isDirectory()) {

                size = getFileDirectorySize(file);
            } else {

                size = getFileSize(file);
            }
        } catch (Exception e) {
            // Any exception leaves size at 0, which is then formatted like a real result.
            MDLog.e(TAG, "获取失败!");
        }
        return formatFileSize(size, sizeType);
    }

    /**
     * 获取指定文件大小
     *
     * @param file
     * @return
     */
    private long getFileSize(File file) {

        long size = 0;
        // A missing file counts as 0 bytes; the length comes from file.length(), not from the
        // opened stream.
        if (file.exists()) {

            FileInputStream fis = null;
            try {

                fis = new FileInputStream(file);
                size = file.length();
            } catch (Exception e) {

            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }

        }
        return size;
    }

    /**
     * 获取指定文件夹的大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private long getFileDirectorySize(File f) throws Exception {

        long size = 0;
        File flist[] = f.listFiles();
        // A folder that cannot be listed counts as empty, so the rest of the tree is still summed.
        if (flist == null) {
            return size;
        }
        for (File file : flist) {

            if (file.isDirectory()) {

                // Each subfolder's total is added through recursion, so regular files at any depth
                // are summed.
                size = size + getFileDirectorySize(file);
            } else {

                size = size + getFileSize(file);
            }
        }
        return size;
    }

    private double formatFileSize(double size, int sizeType) {

        // 固定使用 '.' 作为小数点，保证 parseDouble 能解析格式化结果
        DecimalFormat df = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
        double fileSize = 0;
        switch (sizeType) {
            case SIZE_TYPE_B:
                fileSize = parseDouble(df.format(size));
                break;
            case SIZE_TYPE_KB:
                // Division happens in double, and the result is formatted with "#.00" and parsed
                // back, which rounds it to two decimals: 1536 bytes in KB is 1.5, formatted as
                // "1.50" and parsed as 1.5, while 0 bytes formats as ".00" and parses to 0.0.
                fileSize = parseDouble(df.format(size / 1024));
                break;
            case SIZE_TYPE_MB:
                fileSize = parseDouble(df.format(size / 1048576));
                break;
            case SIZE_TYPE_GB:
                fileSize = parseDouble(df.format(size / 1073741824));
                break;
            // An unrecognised sizeType returns 0 whatever the size.
            default:
                break;
        }
        return fileSize;
    }

    private double parseDouble(String str) {

        // Empty or unparsable text yields 0 instead of an exception.
        if (!TextUtils.isEmpty(str)) {
            try {
                return Double.valueOf(str);
            } catch (Exception e) {

            }

        }
        return 0d;
    }

    /**
     * Source-only marker for parameters, discarded at compile time; it declares no elements.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @Target(value = ElementType.PARAMETER)
    public  @interface FileSizeType {}
}
