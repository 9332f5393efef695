/*
 * Adapts the picture selector's image loading to Picasso. Each load turns the given path into a
 * Uri and draws it into the view; folder covers and grid cells are cut to fixed squares. One
 * shared instance serves the callers.
 */
package com.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The picture selector's image engine: draws the gallery's pictures with Picasso. Paths are files
 * or content/http URIs.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    /**
     * Makes the shared instance on the first call and returns that same one afterwards.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * A path containing "://" is parsed as a URI, so content and http addresses pass unchanged;
     * any other text is a file path, e.g. "/sdcard/a.jpg" becomes a file Uri.
     */
    private static Uri toUri(String path) {
        return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Picasso.get().load(toUri(url)).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        if (callback != null) {
            callback.onShowLoading();
        }
        Picasso.get().load(toUri(url)).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed load takes the same step as a successful one, so the loading indicator
                // shown above is hidden either way.
                onSuccess();
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        Picasso.get().load(toUri(url)).resize(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Picasso.get().load(toUri(url)).resize(200, 200).centerCrop().into(imageView);
    }
}
