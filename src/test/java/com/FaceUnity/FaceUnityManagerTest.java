/*
 * Drives the face effects manager from the Lua console in a Robolectric app and checks the results
 * through log lines, events sent to Lua handlers and rendered RGBA buffers. Each console call goes
 * through lua, which runs the command on the manager and lets the app process queued work before
 * returning the output. Tests that depend on the licence reset the shared instance, so getInstance
 * builds a new one from the auth path set just before.
 */
package com.FaceUnity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.LuaConsole;
import org.cocos2dx.lua.AppStart;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceUnityManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void start() {
        AppStart.launch(null);
    }

    /**
     * AppStart.follow runs after the command so that work the call posts has finished before
     * assertions read logs or sent events.
     */
    private static String lua(String call) {
        String out = LuaConsole.execute("com.FaceUnity.FaceUnityManager " + call);
        AppStart.follow();
        return out;
    }

    /**
     * Keeps messages whose prefix is the handler number and a space, so "42 {json}" gives
     * "{json}". The space keeps handler 4 from matching 42.
     */
    private static List<String> sentTo(int handler) {
        List<String> out = new ArrayList<>();
        for (String s : Cocos2dxLuaJavaBridge.sent) {
            if (s.startsWith(handler + " ")) out.add(s.substring(s.indexOf(' ') + 1));
        }
        return out;
    }

    private static String log(String tag) {
        StringBuilder sb = new StringBuilder();
        // Each message ends with a newline, which lets assertions match whole lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) sb.append(item.msg).append('\n');
        return sb.toString();
    }

    private String file(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes());
        return f.getPath();
    }

    @Test
    public void registrationWithTheAuthFileThatLuaNamesIsRefused() throws Exception {
        FaceUnityManager._instance = null;
        // The test expects this text to be reported as a 4-byte pack that the licence check
        // refuses, so handler 41 receives no event.
        lua("setAuthFilePath \"" + file("auth.pack", "12,-7,\n300,4") + "\"");
        lua("registerHandler 41");
        lua("getInstance");
        assertTrue(log("FURenderManager").contains("licence refused for an auth pack of 4 bytes"));
        assertEquals(new ArrayList<String>(), sentTo(41));
    }

    @Test
    public void aiModelsAreQueuedUntilRegistrationOrLoadedByTheirOneBasedType() throws Exception {
        String model = file("ai_face.bundle", "model");
        lua("setAIModelPath \"" + model + "\" 1");
        // A model path set through setAIModelPath is expected to stay unloaded, with nothing
        // logged, until registration.
        assertFalse(log("FURenderKit").contains("AI model"));
        lua("loadAIModel \"" + model + "\" 4");
        lua("loadAIModel \"" + model + "\" 5");
        lua("loadAIModel \"" + tmp.getRoot() + "/missing.bundle\" 1");
        // Only one line is expected from the three loads. 5 bytes is the length of "model", and
        // the missing file logs nothing.
        assertEquals("AI model FUAITYPE_FACEPROCESSOR_EXPRESSION_RECOGNIZER loaded from " + model + " (5 bytes)\n",
                log("FURenderKit"));
    }

    @Test
    public void itemsLoadFromExistingBundlesOnlyAndPropsCanBeDestroyed() throws Exception {
        String bundle = file("item.bundle", "fx");
        lua("registerHandler 42");
        lua("createItem \"tiezhi_cat\" \"" + bundle + "\"");
        lua("createItem \"tiezhi_dog\" \"" + tmp.getRoot() + "/missing.bundle\"");
        lua("createItem \"meiyan42\" \"" + bundle + "\"");
        lua("createItem \"meiyan42\" \"" + bundle + "\"");
        lua("destroyItem \"tiezhi_cat\"");
        lua("createItem \"tiezhi_cat\" \"" + bundle + "\"");
        // Three events are expected. The missing bundle loads nothing, the second meiyan42 is not
        // loaded again, and tiezhi_cat loads anew after being destroyed.
        assertEquals(List.of(
                "{\"eventName\":\"onFaceUnityItemLoaded\",\"itemName\":\"tiezhi_cat\"}",
                "{\"eventName\":\"onFaceUnityItemLoaded\",\"itemName\":\"meiyan42\"}",
                "{\"eventName\":\"onFaceUnityItemLoaded\",\"itemName\":\"tiezhi_cat\"}"), sentTo(42));
        assertTrue(log("FURenderKit").contains("prop removed " + bundle));
    }

    @Test
    public void itemParametersAndMakeupTexturesReachTheirItems() throws Exception {
        String bundle = file("makeup.bundle", "fx");
        lua("registerHandler 44");
        lua("createItem \"qmeizhuang\" \"" + bundle + "\"");
        lua("createItem \"meiyan44\" \"" + bundle + "\"");
        lua("createItem \"tiezhi_hat\" \"" + bundle + "\"");
        lua("itemSetParam \"qmeizhuang\" \"makeup_intensity\" 2 \"0.5\"");
        lua("itemSetParam \"tiezhi_hat\" \"mode\" 1 \"big\"");
        lua("itemSetParam \"tiezhi_hat\" \"mode\" 3 \"small\"");
        lua("itemSetParamdv \"tiezhi_hat\" \"color\" \"0.5|1|0\"");
        lua("itemSetParamdv \"tiezhi_hat\" \"color\" \"0.5|x\"");
        lua("createTexForItem \"qmeizhuang\" \"tex_eye\" \"eye.png\"");
        lua("createTexForItem \"meiyan44\" \"tex_eye\" \"eye.png\"");
        String log = log("FURenderKit");
        // The log prefixes expect qmeizhuang to be a LightMakeup, tiezhi_hat a Sticker and
        // meiyan44 a FaceBeauty. A type-2 parameter logs as a number, type 1 as text and type 3
        // not at all, and a dv list containing a non-number is dropped.
        assertTrue(log.contains("LightMakeup " + bundle + " makeup_intensity=0.5\n"));
        assertTrue(log.contains("Sticker " + bundle + " mode=big\n"));
        assertFalse(log.contains("mode=small"));
        assertTrue(log.contains("Sticker " + bundle + " color=[0.5, 1.0, 0.0]\n"));
        assertTrue(log.contains("LightMakeup " + bundle + " tex_eye=eye.png\n"));
        assertFalse(log.contains("FaceBeauty " + bundle + " tex_eye"));
    }

    @Test
    public void pollsAnswerFaceGestureAndExpression() {
        lua("setHasFace 1");
        assertEquals("=> 1", lua("getHasFace"));
        assertEquals("=> 0.0", lua("getFacePosition 5"));
        assertEquals("=> 0", lua("getHandGesture"));
        assertEquals("=> 0", lua("getExpression"));
    }

    /** A 4x2 NV21 frame: grey, white at the top left, the right half tinted red. */
    private static final byte[] FRAME = {(byte) 235, 16, 16, 16, 16, 16, 16, 16, (byte) 128, (byte) 128, (byte) 255, (byte) 128};

    private static int[] pixel(ByteBuffer rgba, int width, int x, int y) {
        // Four bytes per pixel in row-major order, and the masking undoes Java's signed bytes. For
        // width 2, pixel (0,3) starts at offset 24.
        int o = (y * width + x) * 4;
        return new int[]{rgba.get(o) & 0xff, rgba.get(o + 1) & 0xff, rgba.get(o + 2) & 0xff, rgba.get(o + 3) & 0xff};
    }

    private static int brightAt(ByteBuffer rgba) {
        // Returns the index of the first of eight pixels whose second channel exceeds 200. With a
        // 2-wide output, index 1 is (1,0) and index 6 is (0,3).
        for (int i = 0; i < 8; i++) if ((rgba.get(i * 4 + 1) & 0xff) > 200) return i;
        return -1;
    }

    @Test
    public void renderTurnsAFrameIntoRgbaOfThePortraitSizeAndOrientation() throws Exception {
        FaceUnityManager._instance = null;
        lua("setAuthFilePath \"" + file("auth2.pack", "1,2") + "\"");
        lua("setDefaultRotation -1 -1");
        FaceUnityManager fu = FaceUnityManager.getInstance();

        ByteBuffer back = fu.renderItemsToPixelBuffer(FRAME, 4, 2, 90, false);
        // A 4x2 frame comes back 2 pixels wide and 4 tall, which makes 8 pixels of 4 bytes.
        assertEquals(2 * 4 * 4, back.array().length);
        assertEquals(1, brightAt(back));
        assertArrayEquals(new int[]{235, 235, 235, 255}, pixel(back, 2, 1, 0));
        assertArrayEquals(new int[]{194, 0, 16, 255}, pixel(back, 2, 0, 3));

        // Mirroring and the default rotation both move the bright pixel: it is at 0 for 270
        // mirrored, then at 6 and 7 once the defaults are 270.
        assertEquals(0, brightAt(fu.renderItemsToPixelBuffer(FRAME, 4, 2, 270, true)));
        lua("setDefaultRotation 270 270");
        assertEquals(6, brightAt(fu.renderItemsToPixelBuffer(FRAME, 4, 2, 90, false)));
        assertEquals(7, brightAt(fu.renderItemsToPixelBuffer(FRAME, 4, 2, 90, true)));
    }

    @Test
    public void framesPassThroughWhenTheAuthFileIsMissing() {
        FaceUnityManager._instance = null;
        lua("setAuthFilePath \"" + tmp.getRoot() + "/missing.pack\"");
        lua("setDefaultRotation -1 -1");
        // Without a licence the frame is still converted, and the bright pixel lands where the
        // licensed case puts it.
        assertEquals(1, brightAt(FaceUnityManager.getInstance().renderItemsToPixelBuffer(FRAME, 4, 2, 90, false)));
    }
}
