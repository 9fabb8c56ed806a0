package com.zenvovel.bd.run;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric the way a person drives a phone: starts the manifest's LAUNCHER
 * activity, brings up every activity the app starts (ARouter, startActivity, startActivityForResult),
 * finishes them with their results, taps views, types text, presses back and lets time pass.
 * Used by the README's start command (LaunchApp) and by the tests.
 */
public class AppDriver {

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Grants the manifest's permissions (as a user who accepts) and starts the LAUNCHER activity. */
    public AppDriver start() throws Exception {
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (pi.requestedPermissions != null) {
            shadowOf(app).grantPermissions(pi.requestedPermissions);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        if (ri == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        ActivityInfo ai = ri.activityInfo;
        main.setClassName(app, ai.name);
        launch(main, -1);
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            Activity top = top();
            if (!top.isFinishing()) stack.get(stack.size() - 1).controller.pause().stop();
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(new Entry(c, intent, requestCode));
        c.setup();
    }

    /** Runs the main looper until nothing is left to do now, starting and finishing activities as asked. */
    public void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = false;
            // activities the app asked for, in the order asked
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) started.add(0, next);
            while (shadowOf(app).getNextStartedActivity() != null) { /* drained: same entries */ }
            for (ShadowActivity.IntentForResult s : started) {
                if (s.intent.getComponent() == null) {
                    System.out.println("(outside the app) " + s.intent);
                    continue;
                }
                launch(s.intent, s.requestCode);
                changed = true;
            }
            // activities that finished
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                Activity a = e.controller.get();
                if (!a.isFinishing()) continue;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                e.controller.pause().stop().destroy();
                closeWindowsOf(a);
                if (wasTop && !stack.isEmpty()) {
                    Entry below = stack.get(stack.size() - 1);
                    if (e.requestCode >= 0) {
                        ShadowActivity sa = shadowOf(a);
                        shadowOf(below.controller.get()).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
                    }
                    if (!below.controller.get().isFinishing()) below.controller.restart().resume();
                }
                changed = true;
            }
            if (!changed) return;
        }
    }

    /** As the system does for a destroyed activity: removes the windows (dialogs) it left open. */
    private void closeWindowsOf(Activity a) {
        for (View r : windowRoots()) {
            android.content.Context c = r.getContext();
            while (c instanceof android.content.ContextWrapper && c != a) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (c == a && r != a.getWindow().getDecorView()) {
                a.getWindowManager().removeViewImmediate(r);
            }
        }
    }

    /** Lets the given time pass on the app's clock while background work (network) arrives. */
    public void waitSeconds(double seconds) throws Exception {
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            settle();
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public boolean closed() {
        return stack.isEmpty();
    }

    /** The window roots on screen, topmost last: the activities' windows, then dialogs and popups. */
    public List<View> roots() {
        List<View> all = windowRoots();
        List<View> out = new ArrayList<>();
        for (Entry e : stack) {
            View decor = e.controller.get().getWindow().getDecorView();
            if (all.remove(decor)) out.add(decor);
        }
        out.addAll(all);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowRoots() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (View v : (List<View>) f.get(global)) {
                if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) out.add(v);
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The topmost window root that is not an activity's own window, or null. */
    public View openDialog() {
        List<View> roots = roots();
        View last = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        for (Entry e : stack) {
            if (e.controller.get().getWindow().getDecorView() == last) return null;
        }
        return last;
    }

    /** Finds a shown view by id entry name, or else by its visible text (whole, then part), topmost window first. */
    public View find(String target) {
        List<View> roots = roots();
        for (int pass = 0; pass < 3; pass++) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), target, pass);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static View find(View v, String target, int pass) {
        if (!v.isShown()) return null;
        if (pass == 0 && v.getId() > 0 && target.equals(idName(v))) return v;
        if (pass == 1 && v instanceof TextView && target.contentEquals(((TextView) v).getText())) return v;
        if (pass == 2 && v instanceof TextView && ((TextView) v).getText().toString().contains(target)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View r = find(g.getChildAt(i), target, pass);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps a view (or the nearest clickable parent of a text). */
    public void tap(String target) throws Exception {
        View v = find(target);
        if (v == null) throw new IllegalArgumentException("no shown view '" + target + "'");
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
        if (!c.isClickable()) c = v;
        if (!c.performClick() && c.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) c.getParent();
            int pos = av.getPositionForView(c);
            av.performItemClick(c, pos, av.getItemIdAtPosition(pos));
        }
        settle();
    }

    public void type(String target, String text) throws Exception {
        View v = find(target);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no shown text field '" + target + "'");
        v.requestFocus();
        ((EditText) v).setText(text);
        settle();
    }

    public void back() throws Exception {
        View dialog = openDialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** The latest toast's text (also from a toast with its own view). */
    public static String latestToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String s = ShadowToast.getTextOfLatestToast();
        if ((s == null || s.isEmpty()) && t.getView() != null) s = texts(t.getView()).trim();
        return s;
    }

    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }

    public static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }

    /** What a person sees now: the activity, the open dialog, the latest toast and the shown views. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("activity: ").append(a == null ? "(none: the app is closed)" : a.getClass().getName()).append('\n');
        View d = openDialog();
        sb.append("dialog: ").append(d == null ? "(none)" : d.getContext().getClass().getSimpleName() + " " + texts(d).trim()).append('\n');
        sb.append("toast: ").append(latestToast()).append('\n');
        for (View r : roots()) dump(r, 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (!v.isShown()) return;
        boolean show = v.getId() > 0 || v instanceof TextView;
        if (show) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(v.getClass().getSimpleName());
            if (v.getId() > 0) sb.append(" id=").append(idName(v));
            if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), show ? depth + 1 : depth, sb);
        }
    }

    /** Draws the topmost window into a PNG; needs Robolectric's NATIVE graphics. */
    public String shot(String file) throws Exception {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return "shot: not possible here (Robolectric's native graphics runtime is not available on this machine)";
        }
        List<View> roots = roots();
        View root = roots.get(roots.size() - 1);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(file).getAbsoluteFile();
        try (FileOutputStream fos = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return "shot: " + f + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")";
    }
}
