package com.dalritro.pipi.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Android would under Robolectric: starts an activity (the manifest's launcher by default),
 * runs the main looper, follows each activity the app starts, and saves a PNG of every screen that opened.
 */
public final class AppRunner {
    public static final File SCREENS = new File("target/screens");
    private static final int MAX_SCREENS = 8;

    public final List<Activity> opened = new ArrayList<>();

    /** The manifest's MAIN/LAUNCHER activity. */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        return main.setComponent(new ComponentName(context, found.get(0).activityInfo.name)).setPackage(null);
    }

    /** Reads an activity class name or an intent URI ("intent:#Intent;component=…;end"). */
    public static Intent parse(String what) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (what == null || what.isEmpty()) return launcherIntent();
        if (what.startsWith("intent:")) return Intent.parseUri(what, Intent.URI_INTENT_SCHEME);
        return new Intent().setComponent(new ComponentName(context.getPackageName(), what));
    }

    /** Opens the intent's activity, then each activity the app goes on to start, until it stops moving on. */
    @SuppressWarnings("unchecked")
    public Activity run(Intent intent) throws Exception {
        Activity last = null;
        while (intent != null && opened.size() < MAX_SCREENS) {
            Class<? extends Activity> cls;
            try {
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(intent.getComponent().getClassName()
                        + " is named in the manifest but is not in the build yet (src/main/excludes.txt)", e);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            last = controller.get();
            opened.add(last);
            idle();
            save(last);
            intent = nextStarted();
            if (intent == null && answerDialog()) intent = nextStarted();
        }
        return last;
    }

    /**
     * The answer a user gives to a dialog that waits for one (the launch's privacy question): "positive" (the
     * default) or "negative", from the system property app.answer.
     */
    public static String answer() {
        String answer = System.getProperty("app.answer", "positive");
        return answer.startsWith("${") ? "positive" : answer;
    }

    /** Presses the chosen button of a showing AlertDialog, as the user would, and runs the app on; false if none waits. */
    private boolean answerDialog() throws Exception {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (!(dialog instanceof android.app.AlertDialog) || !dialog.isShowing()) return false;
        android.widget.Button button = ((android.app.AlertDialog) dialog).getButton(
                "negative".equals(answer()) ? android.content.DialogInterface.BUTTON_NEGATIVE : android.content.DialogInterface.BUTTON_POSITIVE);
        if (button == null) return false;
        View root = dialog.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(SCREENS, String.format("%02d-dialog.png", opened.size()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        System.out.println("DIALOG texts: " + texts + "\nANSWER " + button.getText());
        button.performClick();
        idle();
        return true;
    }

    /** Runs the main looper for a few seconds of app time, so that delayed steps (splash, requests) go on. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(100); // lets answers from the (stand-in) server, which come on other threads, arrive
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static Intent nextStarted() {
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) return next;
        }
        return null;
    }

    /** Saves the activity's window as target/screens/NN-Name.png and prints its visible texts. */
    public void save(Activity activity) throws Exception {
        SCREENS.mkdirs();
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(SCREENS, String.format("%02d-%s.png", opened.size(), activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        System.out.println("SCREEN " + activity.getClass().getName() + " -> " + file + "\n  texts: " + texts);
    }

    public static void visibleTexts(View view, List<String> into) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) into.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleTexts(group.getChildAt(i), into);
        }
    }
}
