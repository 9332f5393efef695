package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The launcher: the splash screen, which leads on to the game's activity. */
public class MainLunchActivity extends Activity {
    public static MainLunchActivity s_MainLunchActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_MainLunchActivity = this;
        enterGame();
    }

    private void enterGame() {
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }
}
