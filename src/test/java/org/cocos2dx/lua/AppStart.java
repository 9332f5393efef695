package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cd.eate.ktv.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.LuaConsole;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import gameserver.GameServer;
import host.Phone;

/**
 * The start: the game-server stand-in, then the app under Robolectric (the Application, the launcher
 * activity from the manifest, each activity that it starts), then the Lua console on standard input.
 * Options: -Dserver.data=DIR (the stand-in's data folder), -Dapp.url=URL (open the app by a deep link),
 * -Dapp.entrance=ROW and -Dapp.outsideHot=true (the pick at the launcher's server picker, which builds
 * that are not production show: by default the first row, develop).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static Activity showing;
    private static volatile boolean ended;

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        GameServer server = GameServer.start(new File(System.getProperty("server.data", "server-data")), 0);
        System.setProperty(ProjectConfig.HOST_PROPERTY, server.host());
        System.out.println("game server stand-in on " + server.host() + " over " + server.dataDir());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!ended) System.out.println("== the app quit (System.exit)");
        }));
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure f : result.getFailures()) System.out.println("!! " + f.getTrace());
        ended = true;
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1); // Robolectric's main thread would keep the JVM up
    }

    @Test
    public void start() throws Exception {
        String url = System.getProperty("app.url");
        launch(url == null ? null : Uri.parse(url));
        LuaConsole.run(new BufferedReader(new InputStreamReader(System.in)), AppStart::follow, 3000,
                line -> line.trim().startsWith("host.") || !gameCovered());
    }

    /** The game's screen is there, but another screen is on top of it (the engine, and so Lua, waits). */
    private static boolean gameCovered() {
        Activity game = (Activity) Cocos2dxActivity.getContext();
        return game != null && !game.isFinishing() && showing != game;
    }

    /** Opens the launcher activity of the manifest, with a deep link when one is given. */
    public static void launch(Uri data) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone: not the host's /data
        Phone.start(app);
        installProviders(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (data != null) intent.setAction(Intent.ACTION_VIEW).setData(data);
        open(intent);
        follow();
        // The launcher's update gate works in the background: wait until it hands on to the game.
        long end = System.currentTimeMillis() + 15000;
        while (showing instanceof MainLunchActivity && !showing.isFinishing() && System.currentTimeMillis() < end) {
            pickEntrance();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !(dialog instanceof EntranceListDialog)) return; // the user's turn
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            follow();
        }
    }

    /** Picks a row of the launcher's server picker when it shows, as the developer would. */
    private static void pickEntrance() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof EntranceListDialog) || !dialog.isShowing()) return;
        int row = Integer.getInteger("app.entrance", 0);
        boolean outside = Boolean.getBoolean("app.outsideHot");
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(outside);
        ((ListView) dialog.findViewById(R.id.list_item)).performItemClick(null, row, row);
        System.out.println("== server picker: row " + row + (outside ? ", outside hot-update server" : ""));
    }

    /** Creates the manifest's content providers, as Android does when the app starts (the host does not). */
    @SuppressWarnings("unchecked")
    private static void installProviders(Application app) {
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (Exception e) {
            System.out.println("!! ERROR providers: " + e);
        }
    }

    /** Runs the main looper and the phone: each screen that the app has started, each result, each dialog. */
    public static void follow() {
        Phone.follow();
        showing = Phone.showing();
    }

    private static void open(Intent intent) {
        Phone.open(intent, null);
        showing = Phone.showing();
    }
}
