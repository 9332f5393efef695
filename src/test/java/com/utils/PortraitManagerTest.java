package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.LuaConsole;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppStart;
import org.cocos2dx.lua.ProjectConfig;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import gameserver.GameServer;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class PortraitManagerTest {
    private static GameServer server;
    private AppActivity game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(Files.createTempDirectory("server").toFile(), 0);
        System.setProperty(ProjectConfig.HOST_PROPERTY, server.host());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openGame() {
        AppStart.launch(null);
        game = (AppActivity) AppStart.showing;
        LuaConsole.execute("com.utils.PortraitManager registerLuaHandler 5");
        Cocos2dxLuaJavaBridge.sent.clear();
    }

    /** A picture in the device's gallery. */
    private static File galleryPicture(String name, int width, int height) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The next screen that the game started for a result, with its request code. */
    private ShadowActivity.IntentForResult nextForResult() {
        ShadowLooper.idleMainLooper();
        return shadowOf(game).getNextStartedActivityForResult();
    }

    /** Hands the game the result of the screen that it started with request. */
    private void answer(Intent request, int resultCode, Intent data) {
        shadowOf(game).receiveResult(request, resultCode, data);
        ShadowLooper.idleMainLooper();
    }

    private static List<JSONObject> lua() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String line : Cocos2dxLuaJavaBridge.sent) {
            if (line.startsWith("5 ")) events.add(new JSONObject(line.substring(2)));
        }
        return events;
    }

    private static JSONObject waitForLua(String event) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            for (JSONObject json : lua()) {
                if (json.getString("event").equals(event)) return json;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + event + " in " + Cocos2dxLuaJavaBridge.sent);
    }

    @Test
    public void avatarPickCropsToTheOutputSizeAndCancelReportsMinusOne() throws Exception {
        galleryPicture("beach.png", 400, 300);
        LuaConsole.execute("com.utils.PortraitManager pickPhoto 150");
        Phone.tapItem(0);
        Phone.tap("OK");

        JSONObject picked = lua().get(0);
        assertEquals("pickPhoto", picked.getString("event"));
        assertEquals(0, picked.getInt("result"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picked.getString("path"), size);
        assertEquals(150, size.outWidth);
        assertEquals(150, size.outHeight);

        LuaConsole.execute("com.utils.PortraitManager pickPhotoWidthHeight 200 100");
        Phone.back();
        assertEquals("{\"event\":\"pickPhoto\",\"result\":-1}", lua().get(1).toString());
        assertTrue(AppStart.showing instanceof AppActivity);
    }

    @Test
    public void selectorPickReportsTheCutFile() throws Exception {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        LuaConsole.execute("com.utils.PortraitManager pickPhoto2 300 300");
        ShadowActivity.IntentForResult started = nextForResult();
        assertEquals(188, started.requestCode);

        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/7");
        media.setCut(true);
        media.setCutPath("/sdcard/cut_7.jpg");
        answer(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        assertEquals("{\"event\":\"pickPhoto\",\"result\":0,\"path\":\"\\/sdcard\\/cut_7.jpg\"}", lua().get(0).toString());
    }

    @Test
    public void multiSelectReportsImagesAndCompressesAVideo() throws Exception {
        // pickPhotoMultiSelect's last argument is the kind of media the gallery shows (1: images, 2: videos)
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        LuaConsole.execute("com.utils.PortraitManager pickPhotoMultiSelect 720 15 3 9 1 1");
        ShadowActivity.IntentForResult started = nextForResult();
        assertEquals(909, started.requestCode);
        assertEquals(1, PictureSelectionConfig.getInstance().chooseMode);

        LocalMedia a = LocalMedia.parseLocalMedia("/sdcard/a.jpg", 0, 1);
        a.setMimeType("image/jpeg");
        a.setWidth(640);
        a.setHeight(480);
        LocalMedia b = LocalMedia.parseLocalMedia("/sdcard/b.jpg", 1, 1);
        b.setMimeType("image/jpeg");
        b.setWidth(300);
        b.setHeight(200);
        answer(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(a, b))));
        JSONObject images = lua().get(0);
        assertEquals("/sdcard/a.jpg||/sdcard/b.jpg", images.getString("imagePaths"));
        assertEquals("640,300", images.getString("imageWidths"));
        assertEquals("480,200", images.getString("imageHeights"));

        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[3000]);
        String out = ProjectConfig.getProjectRoot() + "/res/outVideo.mp4";
        ShadowMediaMetadataRetriever.addMetadata(out, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(out, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(out, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        LocalMedia video = LocalMedia.parseLocalMedia(clip.getPath(), 0, 2);
        video.setMimeType("video/mp4");
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        LuaConsole.execute("com.utils.PortraitManager pickPhotoMultiSelect 720 15 3 1 1 2");
        answer(nextForResult().intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(video))));
        List<JSONObject> events = waitUntilCount(3);
        assertEquals("startCompressVideo", events.get(1).getString("event"));
        JSONObject videoEvent = events.get(2);
        assertEquals("pickPhotoMultiSelect", videoEvent.getString("event"));
        assertEquals(out, videoEvent.getString("videoPath"));
        assertEquals(2, videoEvent.getInt("videoSize"));
        assertEquals(1280, videoEvent.getInt("videoWidth"));
        assertEquals(720, videoEvent.getInt("videoHeight"));
        assertEquals(90, videoEvent.getInt("videoOrientation"));
    }

    private static List<JSONObject> waitUntilCount(int count) throws Exception {
        for (int i = 0; i < 400 && lua().size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return lua();
    }

    @Test
    public void galleryAndCameraPhotosAreCroppedAndReported() throws Exception {
        File picture = galleryPicture("cat.png", 500, 500);
        LuaConsole.execute("com.utils.SystemUtils choosePhoto 120 90");
        ShadowActivity.IntentForResult pick = nextForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        answer(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = nextForResult();
        assertEquals(993, crop.requestCode);
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        assertEquals(120, crop.intent.getIntExtra("outputX", 0));
        assertEquals(90, crop.intent.getIntExtra("outputY", 0));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), new byte[]{1, 2, 3}); // the system's crop screen saves
        answer(crop.intent, Activity.RESULT_OK, null);
        JSONObject reported = lua().get(0);
        assertEquals("pickPhoto", reported.getString("event"));
        assertEquals(output.getPath(), reported.getString("path"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LuaConsole.execute("com.utils.SystemUtils takePhotoByCamera 64 64");
        ShadowActivity.IntentForResult capture = nextForResult();
        assertEquals(992, capture.requestCode);
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        answer(capture.intent, Activity.RESULT_OK, null);
        assertEquals(photo, nextForResult().intent.getData());
    }

    @Test
    public void idCardFrontAndBackComeBackAsIdCardPhotos() throws Exception {
        LuaConsole.execute("com.utils.PortraitManager setCardCameraQuality 100 60");
        for (String call : new String[]{"takeIDCardPhoto true", "takeIDCardPhotoBack"}) {
            LuaConsole.execute("com.utils.PortraitManager " + call);
            Phone.tap("Shutter");
        }
        List<JSONObject> events = lua();
        assertEquals(2, events.size());
        for (int i = 0; i < 2; i++) {
            JSONObject shot = events.get(i);
            assertEquals("pickPhoto", shot.getString("event"));
            assertEquals("true", shot.getString("idcard"));
            assertEquals(i == 0, shot.getBoolean("isFront"));
            assertTrue(new File(shot.getString("path")).length() > 0);
        }
    }

    private static String receivedText(File dir) throws Exception {
        StringBuilder text = new StringBuilder();
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) text.append(new String(Files.readAllBytes(f.toPath())));
        return text.toString();
    }

    @Test
    public void uploadPutsTheFilesInStorageAndAFailureReportsItsCode() throws Exception {
        File a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        File b = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.jpg");
        Files.write(a.toPath(), "first photo".getBytes());
        Files.write(b.toPath(), "second photo".getBytes());
        String photos = "[{\"path\":\"" + a + "\",\"serverPath\":\"u1/a.jpg\"},{\"path\":\"" + b + "\",\"serverPath\":\"u1/b.jpg\"}]";

        String one = "[{\"path\":\"" + a + "\",\"serverPath\":\"u1/a.jpg\"}]";
        LuaConsole.execute("com.utils.PortraitManager uploadPhoto2 \"u1\" '" + one + "' \"\" \"client-profile-photo\"");
        JSONObject refused = waitForLua("uploadPhoto");
        assertEquals(1001, refused.getInt("result"));
        assertEquals("", refused.getJSONArray("photos").getJSONObject(0).getString("url"));
        File received = new File(server.dataDir(), "received");
        for (int i = 0; i < 400 && !receivedText(received).contains("upload_failure"); i++) Thread.sleep(50); // its report ends the failure

        Cocos2dxLuaJavaBridge.sent.clear();
        LuaConsole.execute("com.utils.PortraitManager uploadPhoto \"u1\" '" + photos + "' \"s1\"");
        JSONObject uploaded = waitForLua("uploadPhoto");
        assertEquals(0, uploaded.getInt("result"));
        String base = "http://" + server.host() + "/client-profile-photo/";
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 2; i++) urls.add(uploaded.getJSONArray("photos").getJSONObject(i).getString("url"));
        urls.sort(null);
        assertEquals(Arrays.asList(base + "u1/a.jpg", base + "u1/b.jpg"), urls);
        List<String> kept = new ArrayList<>();
        for (File f : received.listFiles()) {
            String name = f.getName().replaceFirst("^\\d+-", "");
            if (name.startsWith("client-profile-photo")) kept.add(name + "=" + new String(Files.readAllBytes(f.toPath())));
        }
        kept.sort(null);
        assertEquals(Arrays.asList("client-profile-photo_u1_a.jpg=first photo", "client-profile-photo_u1_b.jpg=second photo"), kept);
    }
}
