/*
 * Checks how MToaster places toasts and picks their duration, read through ShadowToast, and how
 * FileSizeUtils sizes a single file and a folder tree built in a temporary folder. Sizes use 1024
 * steps: 1572864 bytes is 1536 KB. That file plus a 524288-byte file in a subfolder totals 2097152
 * bytes, which is exactly 2 MB.
 */
package com.talvetra.mmutil;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.Toast;

import com.talvetra.mmutil.toast.MToaster;
import com.utils.FileSizeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class ToastAndFileSizeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void shortToastIsCentredUnlessPlacedAndLongTextIsShownLong() {
        MToaster.getInstance().showMsg("已保存", false, Toast.LENGTH_SHORT);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // The default instance centres the toast when no placement is given.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        MToaster.getInstance().showMsg("网络连接失败，请稍后重试", false, Toast.LENGTH_SHORT);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // LENGTH_SHORT was requested, but the longer text is shown with LENGTH_LONG, while the
        // three-character text above kept LENGTH_SHORT.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // The gravity and offsets passed to getInstance replace the centring, and the y offset of
        // 120 is carried onto the toast.
        MToaster.getInstance(Gravity.TOP, 0, 120).showMsg("已关注", false, Toast.LENGTH_SHORT);
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        assertEquals(120, ShadowToast.getLatestToast().getYOffset());
    }

    /**
     * Creates a file of an exact byte length with setLength, without writing any content.
     * Try-with-resources closes the handle before the size is read.
     */
    private File file(File dir, String name, long length) throws Exception {
        File f = new File(dir, name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(length);
        }
        return f;
    }

    @Test
    public void sizeOfAFileOrAFolderTreeInEachUnit() throws Exception {
        File root = tmp.newFolder("songs");
        File song = file(root, "a.mp3", 1572864);
        // The second file sits in a nested folder, so the folder size below includes subfolders.
        file(tmp.newFolder("songs", "lyrics"), "a.lrc", 524288);

        assertEquals(1572864.0, FileSizeUtils.getFolderOrFileSize(song.getPath(), FileSizeUtil.SIZE_TYPE_B), 0);
        assertEquals(1536.0, FileSizeUtils.getFolderOrFileSize(song.getPath(), FileSizeUtil.SIZE_TYPE_KB), 0);
        assertEquals(2.0, FileSizeUtils.getFolderOrFileSize(root.getPath(), FileSizeUtil.SIZE_TYPE_MB), 0);
        // 2 MB is 0.001953125 GB, yet exactly 0.0 is expected, so results are rounded to a
        // precision that drops a value that small.
        assertEquals(0.0, FileSizeUtils.getFolderOrFileSize(root.getPath(), FileSizeUtil.SIZE_TYPE_GB), 0);
        // A path that does not exist yields 0.0 and does not throw.
        assertEquals(0.0, FileSizeUtils.getFolderOrFileSize(new File(root, "none").getPath(), FileSizeUtil.SIZE_TYPE_KB), 0);
    }
}
