/*
 * Drives the photo, video and upload features end to end under Robolectric. Each test calls
 * methods through the Lua console, acts on the screens with Phone taps, and reads the JSON events
 * the code sent back to Lua handler 5. One GameServer, started for the whole class on a temp
 * folder, is the host given through ProjectConfig.HOST_PROPERTY, and the upload test reads the
 * files it received. Before each test the app is relaunched, the click timer reset, the handler
 * registered and the sent list emptied, so lua() sees only the current test's events. Helpers put
 * pictures and an MP4 into the device gallery and poll for events.
 */
package com.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;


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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import gameserver.GameServer;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class PortraitManagerTest {
    /**
     * Shared by every test of the class; nothing here clears its data folder between tests, so the
     * upload test filters what it reads there.
     */
    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and host() reports the address, which is set as
        // a system property before any app launches.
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
        // Set to zero so a pick made soon after the previous test's pick is not dropped as a
        // repeated click.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L); // the selector's double-tap guard
        // Handle 5 is the Lua function that receives events; they arrive in sent as lines prefixed
        // with "5 ", which lua() filters on.
        LuaConsole.execute("com.utils.PortraitManager registerLuaHandler 5");
        // Cleared after the launch so nothing sent during startup takes index 0 in a test's
        // events.
        Cocos2dxLuaJavaBridge.sent.clear();
    }

    /** A picture on the device, put there as the user does (a noisy corner makes it more than the selector's 1 KB). */
    private static File galleryPicture(String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The fixed seed 7 gives the same noise on every run, so the file's size is the same each
        // time.
        Random random = new Random(7);
        // Only the top-left 32x32 = 1024 pixels get random colours; the rest of the image stays
        // black.
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) image.setRGB(x, y, random.nextInt());
        }
        File file = new File(Files.createTempDirectory("pictures").toFile(), name);
        ImageIO.write(image, "png", file);
        // The returned File is the path Phone.addMedia gives the picture on the device, not the
        // temp file written above.
        return new File(Phone.addMedia(file.getPath()));
    }

    /** A 5 s MP4 of 640x360 on the device: its movie and track headers and 2 KB of media data. */
    private static File galleryVideo(String name) throws Exception {
        // The mvhd body: a 4-byte version-and-flags word, 8 bytes for the two times, time scale
        // 1000 and duration 5000 (5000 / 1000 = 5 s), then 80 zero bytes for the rest of a
        // version-0 header.
        ByteArrayOutputStream movie = new ByteArrayOutputStream();
        DataOutputStream mvhd = new DataOutputStream(movie);
        mvhd.writeInt(0); // version 0
        mvhd.writeLong(0); // creation and modification times
        mvhd.writeInt(1000); // time scale
        mvhd.writeInt(5000); // duration
        mvhd.write(new byte[80]);
        // The tkhd body: 76 zero bytes up to width and height, which are 16.16 fixed point, so 640
        // << 16 reads as 640.0 and 360 << 16 as 360.0.
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        DataOutputStream tkhd = new DataOutputStream(track);
        tkhd.write(new byte[76]);
        tkhd.writeInt(640 << 16);
        tkhd.writeInt(360 << 16);
        File file = new File(Files.createTempDirectory("videos").toFile(), name);
        // Box order is ftyp, then moov holding mvhd and trak with its tkhd, then mdat with 2000
        // zero bytes.
        Files.write(file.toPath(), concat(box("ftyp", "isom".getBytes()),
                box("moov", concat(box("mvhd", movie.toByteArray()), box("trak", box("tkhd", track.toByteArray())))),
                box("mdat", new byte[2000])));
        return new File(Phone.addMedia(file.getPath()));
    }

    /**
     * Builds an MP4 box: a big-endian 4-byte size that counts the 8-byte header itself, the
     * 4-character type, then the body; box("ftyp", "isom") gives size 12.
     */
    private static byte[] box(String type, byte[] body) throws Exception {
        return concat(ByteBuffer.allocate(8).putInt(8 + body.length).put(type.getBytes()).array(), body);
    }

    /**
     * Joins the arrays in argument order; ByteArrayOutputStream.write(byte[]) declares
     * IOException, hence the throws clause.
     */
    private static byte[] concat(byte[]... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part);
        return out.toByteArray();
    }

    /**
     * Keeps only the lines for handle 5, in the order they were sent, and parses each after
     * dropping the "5 " prefix.
     */
    private static List<JSONObject> lua() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String line : Cocos2dxLuaJavaBridge.sent) {
            if (line.startsWith("5 ")) events.add(new JSONObject(line.substring(2)));
        }
        return events;
    }

    /**
     * Polls up to 400 rounds of 50 ms, running the looper each round so posted callbacks can send,
     * and returns the first event with that name, which may not be the latest.
     */
    private static JSONObject waitForLua(String event) throws Exception {
        for (int i = 0; i < 400; i++) {
            AppStart.follow();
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
        // A size of 150 gives a square crop, so the 400x300 picture comes back 150x150; result 0
        // is success.
        LuaConsole.execute("com.utils.PortraitManager pickPhoto 150");
        Phone.tapItem(0);
        Phone.tap("OK");

        JSONObject picked = lua().get(0);
        assertEquals("pickPhoto", picked.getString("event"));
        assertEquals(0, picked.getInt("result"));
        assertArrayEquals(new int[]{150, 150}, size(picked.getString("path")));

        // A second pick left with Back must report result -1 under the same pickPhoto event name
        // and return to the game activity.
        LuaConsole.execute("com.utils.PortraitManager pickPhotoWidthHeight 200 100");
        Phone.back();
        assertEquals("{\"event\":\"pickPhoto\",\"result\":-1}", lua().get(1).toString());
        assertTrue(AppStart.showing instanceof AppActivity);
    }

    @Test
    public void selectorPickReportsTheCutFile() throws Exception {
        galleryPicture("dog.png", 640, 480);
        LuaConsole.execute("com.utils.PortraitManager pickPhoto2 300 300");
        AppStart.follow();
        // Grants the permission request the selector raises before it shows the gallery.
        Phone.allow();
        Phone.tapItem(1); // item 0 is the camera
        // The crop finishes after the tap rather than during it, hence the wait for the event.
        Phone.tap("Crop");
        JSONObject picked = waitForLua("pickPhoto");
        assertEquals(0, picked.getInt("result"));
        assertTrue(picked.getString("path").contains("IMG_CROP_"));
        assertTrue(new File(picked.getString("path")).length() > 0);
    }

    @Test
    public void multiSelectReportsImagesAndCompressesAVideo() throws Exception {
        // pickPhotoMultiSelect's last argument is the kind of media the gallery shows (1: images, 2: videos)
        galleryPicture("a.png", 640, 480);
        galleryPicture("b.png", 300, 200);
        LuaConsole.execute("com.utils.PortraitManager pickPhotoMultiSelect 720 15 3 9 1 1");
        AppStart.follow();
        Phone.allow();
        // Items 1 and 2 are the two pictures; btnCheck ticks each one without opening it.
        Phone.tapItem(1, "btnCheck");
        Phone.tapItem(2, "btnCheck");
        Phone.tap("Completed");
        JSONObject images = waitForLua("pickPhotoMultiSelect");
        // The paths come joined by ||, which split needs escaped because it takes a regex.
        assertEquals(2, images.getString("imagePaths").split("\\|\\|").length);
        // Widths and heights are comma lists in the same order as the paths, here the 300x200
        // picture before the 640x480 one.
        assertEquals("300,640", images.getString("imageWidths"));
        assertEquals("200,480", images.getString("imageHeights"));

        galleryVideo("clip.mp4");
        // Robolectric's MediaMetadataRetriever gives back only what its shadow holds for a path,
        // so rotation and size are registered for the output path before the compression reads
        // them.
        String out = ProjectConfig.getProjectRoot() + "/res/outVideo.mp4";
        ShadowMediaMetadataRetriever.addMetadata(out, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(out, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(out, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        // Cleared so that waitUntilCount counts only the events of the video pick.
        Cocos2dxLuaJavaBridge.sent.clear();
        LuaConsole.execute("com.utils.PortraitManager pickPhotoMultiSelect 720 15 3 1 1 2");
        Phone.tapItem(1, "btnCheck");
        Phone.tap("Completed");
        // Two events are expected: the startCompressVideo notice first, then the result, which
        // carries the metadata registered above.
        List<JSONObject> events = waitUntilCount(2);
        assertEquals("startCompressVideo", events.get(0).getString("event"));
        JSONObject videoEvent = events.get(1);
        assertEquals("pickPhotoMultiSelect", videoEvent.getString("event"));
        assertEquals(out, videoEvent.getString("videoPath"));
        assertEquals(2, videoEvent.getInt("videoSize"));
        assertEquals(1280, videoEvent.getInt("videoWidth"));
        assertEquals(720, videoEvent.getInt("videoHeight"));
        assertEquals(90, videoEvent.getInt("videoOrientation"));
    }

    @Test
    public void videoThatFailsToCompressIsReportedAsAFailure() throws Exception {
        // Calls the callback directly, without the gallery, with a path that has no file behind
        // it, so the compression cannot succeed.
        LuaConsole.execute("com.utils.PortraitManager pickPhotoCallback5 \"/sdcard/Movies/gone.mp4\" \"\" \"\" 640 360 0 \"video/mp4\" 0");
        List<JSONObject> events = waitUntilCount(2);
        assertEquals("startCompressVideo", events.get(0).getString("event"));
        // The last event is checked rather than index 1; a failed compression reports result -1
        // under the multi-select event name.
        assertEquals("{\"event\":\"pickPhotoMultiSelect\",\"result\":-1}", events.get(events.size() - 1).toString());
    }

    private static List<JSONObject> waitUntilCount(int count) throws Exception {
        // Stops once count events exist or after 400 rounds of 50 ms, and returns whatever
        // arrived, so callers check the count with their own asserts.
        for (int i = 0; i < 400 && lua().size() < count; i++) {
            AppStart.follow();
            Thread.sleep(50);
        }
        return lua();
    }

    private static int[] size(String path) {
        // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and builds no
        // bitmap.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        return new int[]{size.outWidth, size.outHeight};
    }

    @Test
    public void galleryAndCameraPhotosAreCroppedAndReported() throws Exception {
        galleryPicture("cat.png", 500, 500);
        // choosePhoto sends its event within one follow, cropped to the exact 120x90 asked for,
        // not to a square.
        LuaConsole.execute("com.utils.SystemUtils choosePhoto 120 90");
        AppStart.follow();
        JSONObject chosen = lua().get(0);
        assertEquals("pickPhoto", chosen.getString("event"));
        assertArrayEquals(new int[]{120, 90}, size(chosen.getString("path")));

        LuaConsole.execute("com.utils.SystemUtils takePhotoByCamera 64 64");
        AppStart.follow();
        assertEquals(1, lua().size()); // the camera waits for its permission
        // After the grant the call is repeated, and its event is the second one, at index 1.
        Phone.allow();
        LuaConsole.execute("com.utils.SystemUtils takePhotoByCamera 64 64");
        AppStart.follow();
        assertArrayEquals(new int[]{64, 64}, size(lua().get(1).getString("path")));
        assertTrue(AppStart.showing instanceof AppActivity);
    }

    @Test
    public void idCardFrontAndBackComeBackAsIdCardPhotos() throws Exception {
        // Set once, the card camera's quality settings hold for both shots below.
        LuaConsole.execute("com.utils.PortraitManager setCardCameraQuality 100 60");
        // The front shot takes the argument true and the back shot none; Shutter ends each camera
        // screen.
        for (String call : new String[]{"takeIDCardPhoto true", "takeIDCardPhotoBack"}) {
            LuaConsole.execute("com.utils.PortraitManager " + call);
            Phone.tap("Shutter");
        }
        List<JSONObject> events = lua();
        assertEquals(2, events.size());
        for (int i = 0; i < 2; i++) {
            JSONObject shot = events.get(i);
            assertEquals("pickPhoto", shot.getString("event"));
            // idcard comes as the string "true", while isFront is a boolean that tells the two
            // shots apart.
            assertEquals("true", shot.getString("idcard"));
            assertEquals(i == 0, shot.getBoolean("isFront"));
            assertTrue(new File(shot.getString("path")).length() > 0);
        }
    }

    /**
     * Joins the text of every file in dir; listFiles gives null while the folder does not exist,
     * which is treated as empty so the poll can start before the first upload.
     */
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
        // With an empty third argument and the bucket client-profile-photo, the single upload must
        // be refused with code 1001 and an empty url for its photo.
        LuaConsole.execute("com.utils.PortraitManager uploadPhoto2 \"u1\" '" + one + "' \"\" \"client-profile-photo\"");
        JSONObject refused = waitForLua("uploadPhoto");
        assertEquals(1001, refused.getInt("result"));
        assertEquals("", refused.getJSONArray("photos").getJSONObject(0).getString("url"));
        File received = new File(server.dataDir(), "received");
        // Waiting until the failure report has reached the server keeps it from arriving during
        // the uploads that are checked below.
        for (int i = 0; i < 400 && !receivedText(received).contains("upload_failure"); i++) Thread.sleep(50); // its report ends the failure

        Cocos2dxLuaJavaBridge.sent.clear();
        // The two uploads may finish in either order, so the urls and the stored files are sorted
        // before they are compared.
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
            // The server stores each body under a name with a leading number and a dash; dropping
            // that prefix turns, for example, 12-client-profile-photo_u1_a.jpg into
            // client-profile-photo_u1_a.jpg.
            String name = f.getName().replaceFirst("^\\d+-", "");
            // Only names with the bucket prefix count, which leaves out reports such as
            // upload_failure.
            if (name.startsWith("client-profile-photo")) kept.add(name + "=" + new String(Files.readAllBytes(f.toPath())));
        }
        kept.sort(null);
        assertEquals(Arrays.asList("client-profile-photo_u1_a.jpg=first photo", "client-profile-photo_u1_b.jpg=second photo"), kept);
    }
}
