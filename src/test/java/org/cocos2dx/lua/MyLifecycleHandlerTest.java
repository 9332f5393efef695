/*
 * Tests the floating back button shown for deep links. A link without a source app gives no
 * button, while a link with fromchannel and backurl gives a button whose click opens the decoded
 * backurl. With a Lua handler registered, a second link opened while the game runs relabels the
 * button and sends a ReOpenWithUrl event to that handler. backButton finds the button by searching
 * each window root for tv_title.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.cd.eate.ktv.R;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.LuaConsole;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class MyLifecycleHandlerTest {

    /** The last floating back button that was added to a window. */
    private static View backButton() {
        // Checks every window root and keeps the last one that contains tv_title, so the result is
        // null when no button was ever added.
        View found = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root.findViewById(R.id.tv_title) != null) found = root;
        }
        return found;
    }

    @Test
    public void deepLinkShowsTheBackButtonAndReopensTheGame() {
        AppStart.launch(Uri.parse("ktvgame://open?x=1")); // no source app: no button, no error report
        assertNull(backButton());
        // A link with no source app must also leave no crash folder in the app's files directory.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").exists());

        AppStart.launch(Uri.parse("ktvgame://open?fromchannel=12&backurl=vivoapp%3A%2F%2Fback&btn_name=Back%20to%20store"));
        View button = backButton();
        assertEquals("Back to store", ((TextView) button.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, button.findViewById(R.id.img_right).getVisibility());
        button.performClick();
        assertEquals("vivoapp://back", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        LuaConsole.execute("com.utils.GameBridge registerLuaHandler 11");
        // fromchannel 7 without btn_name must give the title the app itself chooses for that
        // channel, with the arrow shown.
        Phone.open("ktvgame://open?fromchannel=7&backurl=kwai%3A%2F%2Fback"); // another app, while the game runs
        button = backButton();
        assertEquals("快手", ((TextView) button.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, button.findViewById(R.id.img_right).getVisibility());
        // The last message sent to Lua must go to handler 11 and carry the new URL.
        String sent = Cocos2dxLuaJavaBridge.sent.get(Cocos2dxLuaJavaBridge.sent.size() - 1);
        assertTrue(sent, sent.startsWith("11 {\"event\":\"ReOpenWithUrl\",\"url\":\"ktvgame:"));
    }
}
