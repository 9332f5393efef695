/*
 * Stand-in for the image picker library (com.lzy.imagepicker, a fork that no registry serves):
 * the gallery screen. A plain grid of the device's pictures (DCIM and Pictures of the external
 * storage), drawn by the app's ImageLoader. A tap picks one; with crop on, the crop view shows it
 * and "OK" saves the cut under the cache folder. It returns RESULT_CODE_ITEMS with the picked
 * ImageItem list, and RESULT_CODE_ITEMS without data when the user backs out.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageGridActivity extends Activity {
    public static final int ID_GRID = 1;
    public static final int ID_OK = 2;
    private static final int CELL = 240;

    private final List<File> images = new ArrayList<>();
    private ImagePicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        // Only image files directly inside DCIM and Pictures are listed, matched by extension,
        // unlike the library, whose grid loads every image that MediaStore knows of.
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (files == null) continue;
            for (File f : files) {
                if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)")) images.add(f);
            }
        }
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        GridView grid = new GridView(this);
        grid.setId(ID_GRID);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return images.size(); }
            @Override public Object getItem(int i) { return images.get(i); }
            @Override public long getItemId(int i) { return i; }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                picker.getImageLoader().displayImage(ImageGridActivity.this, images.get(i).getPath(), view, CELL, CELL);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> choose(images.get(position).getPath()));
        setContentView(grid);
    }

    private void choose(final String path) {
        // In multi mode a single tap ends the screen with one picked image, unlike the library's
        // grid, which lets the user tick several images and confirm them.
        if (!picker.isCrop() || picker.isMultiMode()) {
            finishWith(path);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final ImageView cropView;
        if (picker.isFreeCrop()) {
            FreeCropImageView free = new FreeCropImageView(this);
            free.setCropMode(picker.getFreeCropMode());
            free.setCustomRatio(picker.getFocusWidth(), picker.getFocusHeight());
            cropView = free;
        } else {
            CropImageView crop = new CropImageView(this);
            crop.setFocus(picker.getFocusWidth(), picker.getFocusHeight());
            cropView = crop;
        }
        picker.getImageLoader().displayImagePreview(this, path, cropView, picker.getOutPutX(), picker.getOutPutY());
        layout.addView(cropView, new LinearLayout.LayoutParams(-1, 0, 1));
        Button ok = new Button(this);
        ok.setId(ID_OK);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            Bitmap cut = cropView instanceof FreeCropImageView
                    ? ((FreeCropImageView) cropView).getCroppedBitmap(path)
                    : ((CropImageView) cropView).getCropBitmap(path, picker.getOutPutX(), picker.getOutPutY());
            File out = new File(getCacheDir(), "ImagePicker/cropTemp/IMG_" + System.currentTimeMillis() + ".jpg");
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                cut.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } catch (Exception e) {
                setResult(ImagePicker.RESULT_CODE_ITEMS);
                finish();
                return;
            }
            finishWith(out.getPath());
        });
        layout.addView(ok);
        setContentView(layout);
    }

    private void finishWith(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        setResult(ImagePicker.RESULT_CODE_ITEMS, new android.content.Intent()
                .putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Arrays.asList(item))));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(ImagePicker.RESULT_CODE_ITEMS);
        finish();
    }
}
