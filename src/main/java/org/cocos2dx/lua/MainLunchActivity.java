/*
 * Shows the launch screen, asks for permissions, unpacks the splash video and runs the hot update,
 * then opens AppActivity. Production builds start the update at once. Other builds first show a
 * server picker that cannot be dismissed, and its choice can point both update URLs at one
 * environment. Update callbacks are moved onto the UI thread to drive the progress bar and tip
 * text. Finishing the update, or a failure when skipping is configured, leads to enterGame.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cd.eate.ktv.R;

/**
 * The launcher: the splash screen and the update gate (HotUpdateAdapter), which leads on to the
 * game's activity. Builds that are not production first let the developer pick a server environment.
 */
public class MainLunchActivity extends Activity implements HotUpdateAdapter.HotUpdateDelegate, EntranceListDialog.Listener {
    private static final String TAG = "MainLunchActivity";
    public static MainLunchActivity s_MainLunchActivity;
    private ProgressBar progressBar;
    private TextView tipView;
    /**
     * Starts at -1, and -1 / 10 is 0 in Java, so nothing is printed below 10%. After that, a line
     * is printed each time the tens digit changes; e.g. going from 9% to 12% prints "12%".
     */
    private int shownPercent = -1;
    /**
     * Guards enterGame so the game activity is started only once, whether a finished update or a
     * skipped failure gets there.
     */
    private boolean entered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_MainLunchActivity = this;
        setContentView(R.layout.activity_main_lunch);
        progressBar = findViewById(R.id.update_progress);
        tipView = findViewById(R.id.update_tip);

        HotUpdateAdapter.getInstance().handlePermission();
        try {
            HotUpdateAdapter.getInstance().unzipFirstMp4File();
        } catch (Exception e) {
            // A missing splash video is only logged; the launch goes on.
            Log.e(TAG, "no splash video in the first package", e);
        }
        if (ProjectConfig.isProduct) {
            startUpdate();
        } else {
            EntranceListDialog dialog = new EntranceListDialog(this);
            dialog.setListener(this);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /** The server picker's choice: the environment's hot-update server, or the outside one. */
    @Override
    public void onEntrance(String gameKey, boolean isOutSideHotServer) {
        if (!isOutSideHotServer) {
            // Looks up the setting "hotUpdateUrl.<gameKey>", falling back to the current first
            // URL, and uses the result for both URLs.
            String url = ProjectConfig.getSetting("hotUpdateUrl." + gameKey, ProjectConfig.HOTUPDATE_URL_1);
            ProjectConfig.HOTUPDATE_URL_1 = url;
            ProjectConfig.HOTUPDATE_URL_2 = url;
        }
        startUpdate();
    }

    private void startUpdate() {
        HotUpdateAdapter adapter = HotUpdateAdapter.getInstance();
        adapter.speedDNSService();
        adapter.start(ProjectConfig.HOTUPDATE_URL_1, ProjectConfig.getProjectRoot(), ProjectConfig.VERSION_FILE_NAME,
                ProjectConfig.getProjectName(), this);
    }

    @Override
    public void onUpdateProgress(float progress) {
        runOnUiThread(() -> {
            // Progress is a fraction; e.g. 0.456 becomes 45, as the cast truncates.
            int percent = (int) (progress * 100);
            progressBar.setProgress(percent);
            tipView.setText(getString(R.string.lunch_updating) + " " + percent + "%");
            if (percent / 10 != shownPercent / 10) System.out.println("launcher: update " + percent + "%");
            shownPercent = percent;
        });
    }

    @Override
    public void onUpdateFail(String error, String stackTrace) {
        Log.e(TAG, "update failed: " + error + "\n" + stackTrace);
        runOnUiThread(() -> {
            System.out.println("launcher: update failed: " + error);
            if (ProjectConfig.JUMP_UPDATE_WHEN_ERROR) {
                enterGame();
                return;
            }
            // Without the skip flag the player must retry: the dialog cannot be dismissed, and
            // retry restarts the update through startHotUpdate.
            new AlertDialog.Builder(this)
                    .setMessage("更新失败: " + error)
                    .setCancelable(false)
                    .setPositiveButton("重试", (d, w) -> HotUpdateAdapter.getInstance().startHotUpdate())
                    .show();
        });
    }

    @Override
    public void onUpdateFinish() {
        runOnUiThread(this::enterGame);
    }

    @Override
    public void showProcessBar(boolean show) {
        runOnUiThread(() -> progressBar.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    private void enterGame() {
        if (entered) return;
        entered = true;
        startActivity(new Intent(this, AppActivity.class));
        String maker = Build.MANUFACTURER.toLowerCase();
        boolean oppoVivo = maker.contains("oppo") || maker.contains("vivo");
        // The launcher stays open only when the flag is set and the lower-cased manufacturer name
        // contains one of the two listed makers; otherwise it finishes behind the game.
        if (!(ProjectConfig.OPPO_VIVO_NOT_FINISH_LUNCH_ACTIVITY && oppoVivo)) finish();
    }
}
