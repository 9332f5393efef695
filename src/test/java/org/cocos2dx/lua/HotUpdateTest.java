/*
 * Robolectric tests of the game's hot-update and APK-update flow, run against a local GameServer
 * whose files sit in a temporary folder. setUp clears the HotUpdateAdapter singleton and
 * FileProvider's cache, starts the server and points ProjectConfig at it through a system
 * property, then turns on product mode and turns off the resume way and the market jump. A test
 * that needs other settings writes them into hotupdate/apk_manifest.json on the server. serve puts
 * a version and a zip under hotupdate/<env>/, and a test then either runs the launcher through
 * AppStart or calls HotUpdateAdapter.start with a Recorder that collects the callbacks. waitFor
 * polls and also runs the main looper, so callbacks posted there get delivered.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cd.eate.ktv.R;
import com.ui.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import gameserver.GameServer;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private GameServer server;
    private File data;
    private File game;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears the adapter's static _instance so an adapter left over from an earlier test does
        // not carry into this one. Tests that launch twice repeat this reset in between.
        ReflectionHelpers.setStaticField(HotUpdateAdapter.class, "_instance", null);
        // Reports external storage as mounted in Robolectric's environment for the length of the
        // test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the folders of an earlier test's app: forget them
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // The server answers from this folder, so a test shapes the server's replies by writing
        // files under it.
        data = tmp.newFolder("server-data");
        server = GameServer.start(data, 0);
        // Gives ProjectConfig the local server's host through a system property that is set before
        // init runs.
        System.setProperty(ProjectConfig.HOST_PROPERTY, server.host());
        ProjectConfig.init(app);
        ProjectConfig.isProduct = true;
        ProjectConfig.USE_RESUME_WAY_TO_UPDATE = false;
        ProjectConfig.COULD_GO_TO_APP_MARKET = false;
        // The game folder: updates are unpacked here, and version.txt here records the installed
        // version.
        game = new File(ProjectConfig.getProjectRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerPackageIsDownloadedAndUnpackedThenTheGameOpens() throws Exception {
        serve("release", "1.0.1", "src/main.lua", "-- 1.0.1");

        // The asserts follow launch with no wait, so launch must return only after the update has
        // finished and AppActivity is showing.
        AppStart.launch(null);

        assertTrue(AppStart.showing instanceof AppActivity);
        assertEquals("-- 1.0.1", read(new File(game, "src/main.lua")));
        assertEquals("1.0.1", read(new File(game, "version.txt")));
        // The downloaded archive must not be left behind once its contents are unpacked.
        assertFalse(new File(game, "temp.zip").exists());
    }

    @Test
    public void resumableWayGoesOnFromThePartLeftAndAFailedDownloadIsReported() throws Exception {
        write(new File(data, "hotupdate/apk_manifest.json"), "{\"USE_RESUME_WAY_TO_UPDATE\":true}".getBytes());
        byte[] zip = serve("release", "1.0.2", "src/main.lua", "-- 1.0.2");
        game.mkdirs();
        // Leaves the first half of the new zip in the game folder, as if an earlier download had
        // stopped midway.
        write(new File(game, "update.zip"), java.util.Arrays.copyOf(zip, zip.length / 2));

        Recorder first = new Recorder();
        HotUpdateAdapter.getInstance().start(ProjectConfig.HOTUPDATE_URL_1, game.getPath(), "version.txt", "ktvgame", first);
        waitFor(() -> first.log.contains("finish"));
        // The first progress value must show the half that is already on disk. For a zip of n
        // bytes the bound is 0.98 × (n/2) / n, about 0.49, while a download started from zero
        // would first report a value near 0.
        assertTrue("resumed from the half left", first.progress.get(0) >= 0.98f * (zip.length / 2) / zip.length);
        assertEquals("-- 1.0.2", read(new File(game, "src/main.lua")));
        assertEquals("1.0.2", read(new File(game, "version.txt")));

        serve("release", "1.0.3", "src/main.lua", "-- 1.0.3");
        Recorder second = new Recorder();
        // When the progress bar appears, the server's zip is deleted. The version check has
        // already seen 1.0.3 by then, so the download itself gets a 404, and the installed version
        // must stay at 1.0.2.
        second.onShowBar = () -> new File(data, "hotupdate/release/update.zip").delete();
        HotUpdateAdapter.getInstance().start(ProjectConfig.HOTUPDATE_URL_1, game.getPath(), "version.txt", "ktvgame", second);
        waitFor(() -> second.log.stream().anyMatch(s -> s.startsWith("fail")));
        assertTrue(second.log.toString(), second.log.stream().anyMatch(s -> s.contains("HTTP 404")));
        assertEquals("1.0.2", read(new File(game, "version.txt")));
    }

    @Test
    public void oaidModeKeepsItsOwnSettingWhenTheManifestSetsTheResumeWay() throws Exception {
        // The manifest sets the resume way, but the flag set on the next line must still hold
        // after launch.
        write(new File(data, "hotupdate/apk_manifest.json"), "{\"USE_RESUME_WAY_TO_UPDATE\":false}".getBytes());
        com.utils.SystemUtils.New_OAid = true;
        AppStart.launch(null);
        assertTrue(AppStart.showing instanceof AppActivity);
        assertTrue(com.utils.SystemUtils.New_OAid);
    }

    @Test
    public void zipEntryOutsideTheGameFolderFailsTheUpdate() throws Exception {
        // The entry path climbs one level out of the game folder. Unpacking must fail with that
        // message, write nothing beside the folder, and never report finish.
        serve("release", "1.0.4", "../escaped.lua", "-- out");
        Recorder recorder = new Recorder();
        HotUpdateAdapter.getInstance().start(ProjectConfig.HOTUPDATE_URL_1, game.getPath(), "version.txt", "ktvgame", recorder);
        waitFor(() -> recorder.log.stream().anyMatch(s -> s.startsWith("fail")));
        assertTrue(recorder.log.toString(), recorder.log.stream().anyMatch(s -> s.contains("outside the target directory")));
        assertFalse(new File(game.getParentFile(), "escaped.lua").exists());
        assertFalse(recorder.log.contains("finish"));
    }

    @Test
    public void firstPackageSeedsAFreshGameFolderButNotANewerOne() throws Exception {
        // No version is served here, so the empty game folder is filled from the first package as
        // 1.0.0, together with the splash video.
        AppStart.launch(null);

        assertTrue(AppStart.showing instanceof AppActivity);
        assertEquals("1.0.0", read(new File(game, "version.txt")));
        assertTrue(read(new File(game, "src/main.lua")).contains("first package"));
        assertTrue(new File(game, "res/video_splash/splashlong.mp4").isFile());

        // The folder is made newer than the first package by hand. The second launch must leave it
        // as it is and not seed over it.
        write(new File(game, "version.txt"), "1.0.5".getBytes());
        write(new File(game, "src/main.lua"), "-- 1.0.5".getBytes());
        ReflectionHelpers.setStaticField(HotUpdateAdapter.class, "_instance", null);
        AppStart.launch(null);
        assertEquals("-- 1.0.5", read(new File(game, "src/main.lua")));
        assertEquals("1.0.5", read(new File(game, "version.txt")));
    }

    @Test
    public void newerApkIsDownloadedAndInstalledAndCancelOffersTheMarket() throws Exception {
        // The manifest offers APK versionCode 2 with an update message. COULD_GO_TO_APP_MARKET is
        // true so that cancelling leads on to the market dialog.
        write(new File(data, "hotupdate/apk_manifest.json"), ("{\"versionCode\":2,\"apkUrl\":\"http://{host}/hotupdate/files/apk/app.apk\","
                + "\"COULD_GO_TO_APP_MARKET\":true,\"APK_UPDATE_MSG\":\"new songs\"}").getBytes());
        write(new File(data, "hotupdate/apk/app.apk"), "apk bytes".getBytes());
        // Starting the launcher activity is what brings up the APK update dialog.
        Robolectric.buildActivity(MainLunchActivity.class).setup();

        AlertDialog update = waitForDialog(AlertDialog.class);
        assertEquals("new songs", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the poll drops other started
        // activities until it reaches the ACTION_VIEW install intent.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK must be shared through the provider whose authority is
        // <package>.versionProvider.
        assertEquals(app.getPackageName() + ".versionProvider", install[0].getData().getAuthority());
        File apk = new File(com.utils.SystemUtils.getChannelCacheDir(), app.getPackageName() + ".apk");
        assertEquals("apk bytes", read(apk));

        // After the install is asked for, an update dialog shows again; its cancel button must
        // lead to a ConfirmDialog.
        AlertDialog again = waitForDialog(AlertDialog.class);
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForDialog(ConfirmDialog.class);
    }

    @Test
    public void apkDownloadedEarlierButOlderThanTheNewestIsNotOffered() throws Exception {
        write(new File(data, "hotupdate/apk_manifest.json"), ("{\"versionCode\":3,\"apkUrl\":\"http://{host}/hotupdate/files/apk/app.apk\","
                + "\"APK_UPDATE_MSG\":\"new songs\"}").getBytes());
        write(new File(data, "hotupdate/apk/app.apk"), "apk bytes".getBytes());
        // Leaves an APK in the cache that the shadow package manager reports as versionCode 2,
        // older than the 3 offered. The normal update dialog, with its message, must still appear.
        File stale = new File(com.utils.SystemUtils.getChannelCacheDir(), app.getPackageName() + ".apk");
        write(stale, "version 2".getBytes());
        PackageInfo two = new PackageInfo();
        two.packageName = app.getPackageName();
        two.versionCode = 2;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(stale.getPath(), two);
        Robolectric.buildActivity(MainLunchActivity.class).setup();

        assertEquals("new songs", shadowOf(waitForDialog(AlertDialog.class)).getMessage().toString());
    }

    /** The requests for the update info of env that the server has had. */
    private long asked(String env) {
        // The server records each request as a file in data/received, and requests for one
        // environment's update info end in -hotupdate-<env>. list() gives null while the folder
        // does not exist, which counts as 0.
        String[] names = new File(data, "received").list();
        return names == null ? 0 : java.util.Arrays.stream(names).filter(n -> n.endsWith("-hotupdate-" + env)).count();
    }

    @Test
    public void failedUpdateStopsTheLauncherOnItsDialogAndRetryAsksTheServerAgain() throws Exception {
        // The real zip is replaced by its first half, so the update fails. With
        // JUMP_UPDATE_WHEN_ERROR false, the launcher must stay on its error dialog instead of
        // opening the game.
        write(new File(data, "hotupdate/apk_manifest.json"), "{\"JUMP_UPDATE_WHEN_ERROR\":false}".getBytes());
        byte[] zip = serve("release", "1.0.6", "src/main.lua", "-- 1.0.6");
        write(new File(data, "hotupdate/release/update.zip"), java.util.Arrays.copyOf(zip, zip.length / 2));

        AppStart.launch(null);
        assertTrue(AppStart.showing instanceof MainLunchActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        long before = asked("release");
        // Tapping the retry button must lead to one more update-info request for release than
        // before the tap.
        Phone.tap("重试");
        waitFor(() -> asked("release") > before);
    }

    @Test
    public void serverPickerChoosesTheEnvironmentsHotUpdateServer() throws Exception {
        // Outside product mode the launcher shows the server picker. Row 3 must make the adapter
        // ask the qa environment and then open the game.
        ProjectConfig.isProduct = false;
        Robolectric.buildActivity(MainLunchActivity.class).setup();
        pick(3, false);
        waitFor(() -> asked("qa") > 0);
        waitFor(() -> nextStarted(AppActivity.class));

        ReflectionHelpers.setStaticField(HotUpdateAdapter.class, "_instance", null);
        // Re-reads the configuration before the second pick. Picking row 1 with the checkbox set
        // must leave HOTUPDATE_URL_1 equal to the saved hotUpdateUrl1 setting.
        ProjectConfig.init(app);
        Robolectric.buildActivity(MainLunchActivity.class).setup();
        pick(1, true);
        assertEquals(ProjectConfig.getSetting("hotUpdateUrl1", ""), ProjectConfig.HOTUPDATE_URL_1);
        waitFor(() -> nextStarted(AppActivity.class));
    }

    private void pick(int row, boolean outside) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EntranceListDialog && dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(outside);
        ListView list = dialog.findViewById(R.id.list_item);
        // The picker must list exactly five entries, and the click passes the row as both its
        // position and its id.
        assertEquals(5, list.getAdapter().getCount());
        list.performItemClick(null, row, row);
        assertFalse(dialog.isShowing());
    }

    private boolean nextStarted(Class<?> cls) {
        // Each call takes one intent off Robolectric's started list, so repeated polls walk
        // through the intents in order.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName());
    }

    private <T extends Dialog> T waitForDialog(Class<T> cls) throws InterruptedException {
        // A one-slot array lets the lambda keep the dialog it found, since a lambda cannot assign
        // a local variable.
        Dialog[] shown = new Dialog[1];
        waitFor(() -> cls.isInstance(shown[0] = ShadowDialog.getLatestDialog()) && shown[0].isShowing());
        return cls.cast(shown[0]);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds. Each round sleeps 20 ms and then runs the main looper's
        // pending tasks, because callbacks posted to the main thread run only when the test thread
        // idles it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Offers version with a zip of one entry at the environment's update server; returns the zip. */
    private byte[] serve(String env, String version, String entry, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Builds a zip with the given entry plus 40,000 random bytes. Random data hardly
        // compresses, so the zip is more than 40,000 bytes and half of it is a real partial
        // download. Seed 1 makes the bytes the same on every run.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("res/padding.bin"));
            byte[] padding = new byte[40000];
            new java.util.Random(1).nextBytes(padding);
            zip.write(padding);
        }
        // The server reads the offered version and the package from hotupdate/<env>/version and
        // hotupdate/<env>/update.zip.
        write(new File(data, "hotupdate/" + env + "/version"), version.getBytes());
        write(new File(data, "hotupdate/" + env + "/update.zip"), bytes.toByteArray());
        return bytes.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        // Creates missing parent folders so that nested paths such as hotupdate/release/version
        // can be written into an empty folder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Records update callbacks in copy-on-write lists, because the test thread polls them while
     * callbacks may come from another thread.
     */
    static class Recorder implements HotUpdateAdapter.HotUpdateDelegate {
        final List<String> log = new CopyOnWriteArrayList<>();
        final List<Float> progress = new CopyOnWriteArrayList<>();
        /**
         * A hook that does nothing by default. It runs only when the bar is shown, not when it is
         * hidden.
         */
        Runnable onShowBar = () -> { };

        public void onUpdateProgress(float p) {
            progress.add(p);
        }

        public void onUpdateFail(String error, String stackTrace) {
            // The "fail " prefix lets tests match any failure by prefix and still search for the
            // error text.
            log.add("fail " + error);
        }

        public void onUpdateFinish() {
            log.add("finish");
        }

        public void showProcessBar(boolean show) {
            if (show) onShowBar.run();
        }
    }
}
