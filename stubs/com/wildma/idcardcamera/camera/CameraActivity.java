/*
 * Stand-in for the ID-card camera library's camera screen (com.wildma.idcardcamera): a plain
 * camera. The shutter takes a blank card-sized frame (no camera device here), encodes it as the
 * camera's JPEG bytes, and saves it with COMPRESS_IMAGE_QUALITY; the screen returns its path.
 */
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button shutter = new Button(this);
        shutter.setText("Shutter");
        shutter.setOnClickListener(v -> takePhoto());
        setContentView(shutter);
    }

    private void takePhoto() {
        int type = getIntent().getIntExtra(IDCardCamera.TAKE_TYPE, IDCardCamera.TYPE_IDCARD_FRONT);
        Bitmap frame = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.LTGRAY);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, IDCardCamera.COMPRESS_IMAGE_FROM_BYTE_QUALITY, bytes);
        Bitmap shot = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        File out = new File(getCacheDir(), "idCardCamera/" + (type == IDCardCamera.TYPE_IDCARD_FRONT ? "idCardFront" : "idCardBack") + ".jpg");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            (shot != null ? shot : frame).compress(Bitmap.CompressFormat.JPEG, IDCardCamera.COMPRESS_IMAGE_QUALITY, os);
        } catch (Exception e) {
            finish();
            return;
        }
        setResult(IDCardCamera.RESULT_CODE, new Intent().putExtra(IDCardCamera.IMAGE_PATH, out.getPath()));
        finish();
    }
}
