/*
 * Stand-in for the phone around the app under Robolectric: Android's part (each screen that the app
 * starts is opened, an intent without a class goes to the screen that takes it by its filters, a
 * finished screen hands its result to the screen that started it, each screen and dialog is
 * printed as it shows) and the phone's user, whom the console calls with its own syntax:
 * host.Phone tap "TEXT", tapItem N, tapItem N "ID", back, allow, deny, open "URL", addMedia "PATH".
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class Phone {
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /** How long the user waits for a view or an item to show before giving up. */
    private static final long WAIT_MILLIS = 5000;
    /** How long the user looks at the screen before each answer, tap or key, while the app's work goes on. */
    private static final long LOOK_MILLIS = 1000;

    /** A screen on the stack: its activity, and who started it for a result with which intent. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity starter;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity starter) {
            this.controller = controller;
            this.intent = intent;
            this.starter = starter;
        }
    }

    private static final List<Screen> screens = new ArrayList<>();
    private static final Set<Dialog> shown = new HashSet<>();
    private static long lastFollow;
    private static Activity permissionAsker;
    private static Intent permissionIntent;

    /** A new phone for the app: no screens yet, the phone's own apps and media store set up. */
    public static void start(Application app) {
        screens.clear();
        shown.clear();
        permissionAsker = null;
        permissionIntent = null;
        lastFollow = 0;
        PhoneApps.install(app);
    }

    /** The screen on top, or null. */
    public static Activity showing() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    /** Opens the screen that intent names or that takes it; starter gets its result (null: no result). */
    @SuppressWarnings("unchecked")
    public static void open(Intent intent, Activity starter) {
        Intent target = intent;
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null || info.activityInfo == null) {
                System.out.println("== intent " + intent);
                if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    permissionAsker = starter;
                    permissionIntent = intent;
                }
                return;
            }
            target = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(target.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("!! ERROR no activity " + target.getComponent());
            return;
        }
        if (!screens.isEmpty()) screens.get(screens.size() - 1).controller.pause(); // the screen below
        ActivityController<? extends Activity> controller = ActivityController.of(ReflectionHelpers.callConstructor(cls), target);
        screens.add(new Screen(controller, intent, starter));
        controller.setup();
        System.out.println("== showing " + cls.getName());
    }

    /**
     * Runs the main looper, opens each screen that the app has started since, closes each finished
     * screen (its result to its starter, the screen below it showing again) and prints new dialogs.
     */
    public static void follow() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        long passed = lastFollow == 0 ? 0 : Math.min(now - lastFollow, 1000);
        lastFollow = now;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(passed)); // the phone's clock goes on too
        for (int round = 0; round < 100; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = false;
            for (Screen screen : new ArrayList<>(screens)) {
                if (screen.controller.get().isFinishing()) {
                    close(screen);
                    changed = true;
                }
            }
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
                shadowOf(app).getNextStartedActivity(); // the same intent, in the app's list
                started.add(next);
            }
            Activity starter = showing();
            for (ShadowActivity.IntentForResult request : started) {
                open(request.intent, request.requestCode >= 0 ? starter : null);
                changed = true;
            }
            printDialogs();
            if (!changed) return;
        }
    }

    private static void close(Screen screen) {
        boolean top = screen.controller.get() == showing();
        Activity activity = screen.controller.get();
        screens.remove(screen);
        try {
            if (top) screen.controller.pause();
            if (screen.starter != null && !screen.starter.isFinishing()) {
                ShadowActivity finished = shadowOf(activity);
                shadowOf(screen.starter).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
            }
            if (top && showing() != null) {
                screens.get(screens.size() - 1).controller.resume();
                System.out.println("== showing " + showing().getClass().getName());
            }
            screen.controller.stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("!! ERROR closing " + activity.getClass().getName() + ": " + e);
        }
    }

    private static void printDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) {
                shown.remove(dialog);
            } else if (shown.add(dialog)) {
                List<String> texts = new ArrayList<>();
                List<String> buttons = new ArrayList<>();
                collectTexts(dialog.getWindow().getDecorView(), texts, buttons);
                StringBuilder line = new StringBuilder("== dialog").append(texts.isEmpty() ? "" : " " + texts.get(0));
                for (String button : buttons) line.append(" [").append(button).append("]");
                System.out.println(line);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts, List<String> buttons) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) (view instanceof Button || view.isClickable() ? buttons : texts).add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts, buttons);
        }
    }

    /** The windows on the screen, the top one first: screens, dialogs, floating windows. */
    private static List<View> windows() {
        List<View> out = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Activity owner = activityOf(root.getContext());
            if (root.isShown() && (owner == null || !owner.isFinishing())) out.add(0, root);
        }
        return out;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The user taps the view that shows text, or an icon labelled so (or the nearest ancestor that takes the click). */
    public static void tap(String text) throws InterruptedException {
        onScreen(window -> {
            View view = find(window, text);
            if (view != null) click(view);
            return view != null;
        }, "no view shows " + text);
    }

    /**
     * As the user: looks, then waits (WAIT_MILLIS at most) until act does its part on one of the
     * windows, the top one first, and lets the app go on.
     */
    private static void onScreen(Predicate<View> act, String missing) throws InterruptedException {
        look();
        for (long end = System.currentTimeMillis() + WAIT_MILLIS; ; Thread.sleep(20)) {
            follow();
            for (View window : windows()) {
                if (act.test(window)) {
                    follow();
                    return;
                }
            }
            if (System.currentTimeMillis() > end) throw new IllegalArgumentException(missing);
        }
    }

    private static void look() throws InterruptedException {
        for (long end = System.currentTimeMillis() + LOOK_MILLIS; System.currentTimeMillis() < end; Thread.sleep(20)) follow();
    }

    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (text.equals(String.valueOf(view.getContentDescription()))) return view; // an icon's label
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user taps item n of the list or grid on top. */
    public static void tapItem(int n) throws InterruptedException {
        onScreen(window -> {
            View list = findList(window);
            if (list instanceof AdapterView && n < ((AdapterView<?>) list).getCount()) {
                ((AdapterView<?>) list).performItemClick(item(list, n), n, ((AdapterView<?>) list).getItemIdAtPosition(n));
                return true;
            }
            View item = item(list, n);
            if (item != null) item.performClick();
            return item != null;
        }, "no item " + n + " in a list on the screen");
    }

    /** The user taps the view whose resource id is named id (e.g. btnCheck) in item n of the list or grid on top. */
    public static void tapItem(int n, String id) throws InterruptedException {
        onScreen(window -> {
            View item = item(findList(window), n);
            View view = item == null ? null : item.findViewById(
                    item.getResources().getIdentifier(id, "id", item.getContext().getPackageName()));
            if (view != null) click(view);
            return view != null;
        }, "no view " + id + " in item " + n + " of a list on the screen");
    }

    /** Item n's view in a list or grid, when it shows. */
    private static View item(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            return adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
        }
        RecyclerView.ViewHolder holder = list instanceof RecyclerView ? ((RecyclerView) list).findViewHolderForAdapterPosition(n) : null;
        return holder == null ? null : holder.itemView;
    }

    private static View findList(View view) {
        if (!view.isShown()) return null;
        if (view instanceof AdapterView || view instanceof RecyclerView) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user presses back: on the dialog on top, else on the showing screen. */
    public static void back() throws InterruptedException {
        look();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Activity owner = activityOf(dialog.getContext());
            if (dialog.isShowing() && (owner == null || owner == showing())) {
                dialog.onBackPressed();
                follow();
                return;
            }
        }
        if (showing() == null) throw new IllegalStateException("no screen");
        showing().onBackPressed();
        follow();
    }

    /** The user grants the permissions of the last request. */
    public static void allow() throws InterruptedException {
        answerPermissions(true);
    }

    /** The user refuses the permissions of the last request. */
    public static void deny() throws InterruptedException {
        answerPermissions(false);
    }

    private static void answerPermissions(boolean granted) throws InterruptedException {
        look();
        if (permissionIntent == null) throw new IllegalStateException("no permission request");
        String[] names = permissionIntent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Application app = RuntimeEnvironment.getApplication();
        if (granted) shadowOf(app).grantPermissions(names);
        else shadowOf(app).denyPermissions(names);
        Intent request = permissionIntent;
        Activity asker = permissionAsker;
        permissionIntent = null;
        permissionAsker = null;
        if (asker != null && !asker.isFinishing()) {
            shadowOf(asker).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        }
        follow();
    }

    /** Another app opens url: a VIEW intent in a new task. */
    public static void open(String url) {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null);
        follow();
    }

    /** Copies a picture (to Pictures) or a video (to Movies) of this machine onto the device. */
    public static String addMedia(String path) throws IOException {
        File source = new File(path);
        String type = URLConnection.guessContentTypeFromName(source.getName());
        if (type == null || !(type.startsWith("image/") || type.startsWith("video/"))) {
            throw new IllegalArgumentException("not a picture or a video: " + path);
        }
        File dir = Environment.getExternalStoragePublicDirectory(
                type.startsWith("video/") ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File copy = new File(dir, source.getName());
        Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        copy.setLastModified(System.currentTimeMillis());
        return copy.getPath();
    }
}
