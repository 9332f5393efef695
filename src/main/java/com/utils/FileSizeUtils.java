package com.utils;

import com.talvetra.mmutil.FileSizeUtil;

/**
 * Size of a file or a folder tree; hands on to FileSizeUtil.
 */
public class FileSizeUtils {

    /** sizeType: 1 B, 2 KB, 3 MB, 4 GB (FileSizeUtil.SIZE_TYPE_*). */
    public static double getFolderOrFileSize(String filePath, int sizeType) {
        return FileSizeUtil.getInstance().getFileOrFileDirectorySize(filePath, sizeType);
    }
}
