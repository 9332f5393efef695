/*
 * Stand-in for the phone's own apps that this app sends intents to: the gallery (ACTION_PICK of a
 * picture), the camera (ACTION_IMAGE_CAPTURE into EXTRA_OUTPUT) and the gallery's crop screen
 * ("com.android.camera.action.CROP"), as plain screens that answer at once, plus the media store
 * (MediaStoreProvider). install registers them in Robolectric's package manager with their intent
 * filters, so that an intent without a component resolves to them as on a phone.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

public class PhoneApps {
    public static final String GALLERY_PACKAGE = "com.android.gallery3d";
    public static final String CAMERA_PACKAGE = "com.android.camera2";
    public static final String ACTION_CROP = "com.android.camera.action.CROP";

    /** Puts the phone's apps and media store in the host: storage mounted, activities with their filters, provider "media". */
    public static void install(Application app) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        register(pm, new ComponentName(GALLERY_PACKAGE, Gallery.class.getName()), Intent.ACTION_PICK, "image/*");
        register(pm, new ComponentName(CAMERA_PACKAGE, Camera.class.getName()), MediaStore.ACTION_IMAGE_CAPTURE, null);
        register(pm, new ComponentName(GALLERY_PACKAGE, Crop.class.getName()), ACTION_CROP, "image/*");
        ContentProviderController.of(new MediaStoreProvider()).create(MediaStoreProvider.AUTHORITY);
    }

    private static void register(ShadowPackageManager pm, ComponentName component, String action, String type) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            try {
                filter.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalArgumentException(e);
            }
        }
        pm.addActivityIfNotPresent(component);
        pm.clearIntentFilterForActivity(component);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** Writes a picture as JPEG to a file: (straight to the file) or content: URI. */
    static boolean writeJpeg(Activity activity, Bitmap bitmap, Uri output) {
        try (OutputStream out = ContentResolver.SCHEME_FILE.equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : activity.getContentResolver().openOutputStream(output)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The gallery's picker: answers with the media-store URI of the newest picture, or cancels when there is none. */
    public static class Gallery extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try (Cursor c = getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + MediaStore.Images.Media._ID + " DESC")) {
                if (c != null && c.moveToFirst()) {
                    Intent result = new Intent().setData(ContentUris.withAppendedId(images, c.getLong(0)));
                    setResult(RESULT_OK, result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                } else {
                    setResult(RESULT_CANCELED);
                }
            }
            finish();
        }
    }

    /** The camera: "takes" a blank light gray 640x480 photo into EXTRA_OUTPUT (a thumbnail in "data" without it). */
    public static class Camera extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xFFD3D3D3);
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
            if (output == null) {
                setResult(RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 160, 120, true)));
            } else {
                setResult(writeJpeg(this, photo, output) ? RESULT_OK : RESULT_CANCELED);
            }
            finish();
        }
    }

    /** The crop screen: scales the input picture to outputX x outputY and writes it as JPEG to EXTRA_OUTPUT. */
    public static class Crop extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            Bitmap input = null;
            if (intent.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
                    input = BitmapFactory.decodeStream(in);
                } catch (IOException | RuntimeException e) {
                    input = null;
                }
            }
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
            if (input == null) {
                setResult(RESULT_CANCELED);
            } else {
                int width = intent.getIntExtra("outputX", 0);
                int height = intent.getIntExtra("outputY", 0);
                Bitmap cut = width > 0 && height > 0 ? Bitmap.createScaledBitmap(input, width, height, true) : input;
                if (output != null) {
                    setResult(writeJpeg(this, cut, output) ? RESULT_OK : RESULT_CANCELED, new Intent().setData(output));
                } else if (intent.getBooleanExtra("return-data", false)) {
                    setResult(RESULT_OK, new Intent().putExtra("data", cut));
                } else {
                    setResult(RESULT_CANCELED);
                }
            }
            finish();
        }
    }
}
