/*
 * Stand-in for the image picker library (com.lzy.imagepicker, a fork that no registry serves):
 * the app's image loader that the picker's screens draw with.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
