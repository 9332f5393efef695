/*
 * Drives the app's dialogs in a live activity and records listener calls in heard. Each test shows
 * a dialog, then reads the title, message and button labels from its window. It then clicks a
 * button, cancels or taps a list row, and idles the main looper so posted click and dismiss work
 * runs before the asserts. The tests pin that exactly one matching listener fires with the clicked
 * button, view or index, and that the dialog closes afterwards.
 */
package com.talvetra.momo.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ui.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the text of a view by id from the dialog's window; the cast expects a TextView there.
     */
    private static String text(MAlertDialog dialog, int id) {
        return ((TextView) dialog.getWindow().findViewById(id)).getText().toString();
    }

    @Test
    public void confirmReportsTheButtonThenClosesAndNothingFiresAfterDismiss() {
        // The first listener is tied to the positive button and the second to the negative one.
        // The default title and both button labels are filled in, as the asserts below show.
        MAlertDialog dialog = MAlertDialog.makeConfirm(activity, "删除这首歌?",
                (d, which) -> heard.add("right " + which), (d, which) -> heard.add("left " + which));
        dialog.show();
        assertEquals("删除这首歌?", text(dialog, android.R.id.message));
        assertEquals("提示", text(dialog, androidx.appcompat.R.id.alertTitle));
        Button left = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("取消", left.getText().toString());
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("right " + DialogInterface.BUTTON_POSITIVE), heard);
        assertFalse(dialog.isShowing());

        // The left button was fetched while the dialog was showing. Clicking it after dismissal
        // adds nothing, so heard keeps a single entry.
        left.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
    }

    @Test
    public void confirmDialogGivesTheClickedButtonToItsListenerAndCloses() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText("温馨提醒");
        dialog.setMessageText("前往应用商店更新?");
        dialog.setSureButtonText("前往");
        dialog.setCancelButtonText("继续退出");
        List<View> clicked = new ArrayList<>();
        // The sure listener receives the clicked View. assertSame below shows it is the positive
        // Button itself, and the cancel listener is not called.
        dialog.setSureListener(clicked::add);
        dialog.setCancelListener(view -> heard.add("cancel"));
        dialog.show();
        assertEquals("温馨提醒", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("前往应用商店更新?", text(dialog, android.R.id.message));
        assertEquals("继续退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        Button sure = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("前往", sure.getText().toString());
        sure.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicked.size());
        assertSame(sure, clicked.get(0));
        assertTrue(heard.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogMadeWithACancelListenerReportsTheCancel() {
        // This constructor takes a cancel listener, and cancel() reaches that listener once before
        // the dialog closes.
        MAlertDialog dialog = new MAlertDialog(activity, true, d -> heard.add("cancelled"));
        dialog.setMessage("msg");
        dialog.show();
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("cancelled"), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listDialogMarksTheSelectedRowAndReportsATappedIndexThenCloses() {
        // A plain string and a DialogListItem are both shown by their text. The last argument, 1,
        // marks the second row as selected.
        MAlertListDialog dialog = new MAlertListDialog(activity,
                Arrays.asList("独唱", new DialogListItem("合唱")), 1);
        dialog.setOnItemSelectedListener(index -> heard.add("row " + index));
        dialog.show();
        ListView list = dialog.getWindow().findViewById(com.talvetra.momo.android.R.id.listview);
        // Measuring and laying out by hand makes the ListView build its row views before they are
        // counted.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("独唱", ((TextView) first.findViewById(com.talvetra.momo.android.R.id.textview)).getText().toString());
        assertEquals("合唱", ((TextView) second.findViewById(com.talvetra.momo.android.R.id.textview)).getText().toString());
        // Only the selected row shows its image view.
        assertEquals(View.GONE, first.findViewById(com.talvetra.momo.android.R.id.imageview).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(com.talvetra.momo.android.R.id.imageview).getVisibility());

        // Tapping row 0 reports index 0 even though row 1 was the selected one, and the dialog
        // then closes.
        list.performItemClick(first, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("row 0"), heard);
        assertFalse(dialog.isShowing());
    }
}
