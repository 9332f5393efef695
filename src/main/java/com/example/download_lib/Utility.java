package com.example.download_lib;

public class Utility {

    /** The last path segment of a download URL, without its query. */
    public static String getFileNameByDownloadUrl(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
