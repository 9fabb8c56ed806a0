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
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthView;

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
    /** Intents the app sent outside itself (camera, dialer, ...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    /** Grants the manifest's permissions (as a user who accepts) and starts the LAUNCHER activity. */
    public AppDriver start() throws Exception {
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (pi.requestedPermissions != null) {
            shadowOf(app).grantPermissions(pi.requestedPermissions);
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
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
        topTask(intent.getComponent());
        // As on a device, the window's first frame (which lays out a pager's fragments) comes before the
        // replies to what onCreate and onResume ask the network for: replies wait behind a barrier until the
        // window is shown and laid out, then the activity resumes.
        android.os.MessageQueue queue = android.os.Looper.getMainLooper().getQueue();
        int barrier = queue.postSyncBarrier();
        try {
            c.create().start().postCreate(null).visible();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        } finally {
            queue.removeSyncBarrier(barrier);
        }
        c.resume().topActivityResumed(true);
    }

    /** As the system reports it (ActivityManager.getRunningTasks): the app's task with this activity on top. */
    private void topTask(android.content.ComponentName top) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        task.baseActivity = stack.get(0).intent.getComponent();
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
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
                    outside.add(s.intent);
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
                if (!stack.isEmpty()) topTask(stack.get(stack.size() - 1).intent.getComponent());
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
            if (activityOf(r) == a && r != a.getWindow().getDecorView()) {
                a.getWindowManager().removeViewImmediate(r);
            }
        }
    }

    /** The activity a window belongs to (its context, unwrapped), or else its innermost context. */
    private static android.content.Context activityOf(View root) {
        android.content.Context c = root.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c;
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

    /**
     * The window roots on screen, topmost last: the top activity's window, then its dialogs and popups; the activities
     * below and their windows are covered, as on a phone.
     */
    public List<View> roots() {
        List<View> all = windowRoots();
        List<View> out = new ArrayList<>();
        Activity top = top();
        if (top != null && all.remove(top.getWindow().getDecorView())) out.add(top.getWindow().getDecorView());
        for (View r : all) {
            if (activityOf(r) == top) out.add(r);
        }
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

    /**
     * Finds a shown view by id entry name, or else by its visible text (whole, then part), in the topmost window
     * (an open dialog takes the commands, as on a phone); "parent/child" (id names) finds the child inside the named parent.
     */
    public View find(String target) {
        int slash = target.lastIndexOf('/');
        View parent = slash > 0 ? find(target.substring(0, slash)) : null;
        if (parent != null) target = target.substring(slash + 1);
        List<View> roots = roots();
        View within = parent != null ? parent : roots.isEmpty() ? null : roots.get(roots.size() - 1);
        for (int pass = 0; within != null && pass < 3; pass++) {
            View v = find(within, target, pass);
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, String target, int pass) {
        if (!v.isShown() || offPage(v)) return null;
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

    /** The shown view for a target, as find does; refuses a target that is not on screen. */
    private View shown(String target) {
        View v = find(target);
        if (v == null) throw new IllegalArgumentException("no shown view '" + target + "'");
        return v;
    }

    /** Taps a view (or the nearest clickable parent of a text). */
    public void tap(String target) throws Exception {
        View v = shown(target);
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
        if (!c.isClickable()) c = v;
        if (!c.isEnabled()) throw new IllegalArgumentException("'" + target + "' is not enabled");
        if (!c.performClick() && c.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) c.getParent();
            int pos = av.getPositionForView(c);
            av.performItemClick(c, pos, av.getItemIdAtPosition(pos));
        }
        settle();
    }

    /** Touches a view with a finger (down, then up, at its centre): for views that react to touch rather than click. */
    public void press(String target) throws Exception {
        View v = shown(target);
        touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
        settle();
    }

    /** One finger down, then up 50 ms later, at a point inside a view (px from its left and top). */
    private static void touch(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the link (ClickableSpan) on the first character of the given words in a shown text, as LinkMovementMethod does. */
    public void tapLink(String target, String words) throws Exception {
        View v = find(target);
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof android.text.Spanned)) throw new IllegalArgumentException("no shown linked text '" + target + "'");
        android.text.Spanned text = (android.text.Spanned) ((TextView) v).getText();
        int at = text.toString().indexOf(words);
        android.text.style.ClickableSpan[] links = at < 0 ? new android.text.style.ClickableSpan[0] : text.getSpans(at, at, android.text.style.ClickableSpan.class);
        if (links.length == 0) throw new IllegalArgumentException("no link on '" + words + "' in '" + text + "'");
        links[0].onClick(v);
        settle();
    }

    /** Answers the top activity's latest system permission request as the user would (allow or deny). */
    public void answerPermissionRequest(boolean allow) throws Exception {
        Activity a = top();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null) throw new IllegalStateException("no permission was asked for");
        if (allow) shadowOf(app).grantPermissions(req.requestedPermissions);
        else shadowOf(app).denyPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        settle();
    }

    public void type(String target, String text) throws Exception {
        View v = find(target);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no shown text field '" + target + "'");
        v.requestFocus();
        ((EditText) v).setText(text);
        settle();
    }

    /** Pulls a shown view down with one finger from near its top edge by the given dp (pull to refresh), then lets go. */
    public void pull(String target, float dp) throws Exception {
        View v = shown(target);
        float px = dp * v.getResources().getDisplayMetrics().density, x = v.getWidth() / 2f, y = 5;
        long t = android.os.SystemClock.uptimeMillis();
        // the spinner's view animation tells the app only when it ends while frames are drawn, as on a device
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        try {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 20; i++) {
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + px * i / 20, 0));
            }
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, y + px, 0));
            View root = v.getRootView();
            Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attach = info.get(root);
            Field drawingTime = attach.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            for (int frame = 0; frame < 60; frame++) {          // about one second of frames
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                drawingTime.setLong(attach, android.os.SystemClock.uptimeMillis());
                root.draw(canvas);
            }
        } finally {
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
        waitSeconds(1);
    }

    /** Taps a shown view at a point inside it (px from its left and top), after drawing it once as the screen does. */
    public void tapAt(View v, float x, float y) throws Exception {
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
        touch(v, x, y);
        settle();
    }

    /** Taps the shown view for a target at a point inside it, as tapAt(View, x, y). */
    public void tapAt(String target, float x, float y) throws Exception {
        tapAt(shown(target), x, y);
    }

    /**
     * Answers the picture request the app sent out last, as the phone's own app would, with RESULT_OK to the
     * activity that asked: the camera and the crop write a small JPEG where the intent asked (EXTRA_OUTPUT);
     * the gallery (ACTION_PICK) returns the media store Uri of a picture it keeps.
     */
    public void answerCamera() throws Exception {
        List<String> kinds = java.util.Arrays.asList(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, "com.android.camera.action.CROP", Intent.ACTION_PICK);
        Intent asked = null, answer = null;
        for (Intent i : outside) if (kinds.contains(i.getAction())) asked = i;
        if (asked == null) throw new IllegalStateException("the app asked for no picture (camera, crop or gallery)");
        outside.remove(asked);
        android.net.Uri where = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (Intent.ACTION_PICK.equals(asked.getAction())) {
            File picture = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/IMG_" + System.currentTimeMillis() + ".jpg");
            picture.getParentFile().mkdirs();
            where = android.net.Uri.fromFile(picture);
            android.content.ContentValues row = new android.content.ContentValues();
            row.put(android.provider.MediaStore.Images.Media.DATA, picture.getPath());
            answer = new Intent().setData(app.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row));
        } else if (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            answer = new Intent();      // the crop app answers with an intent
        }
        java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // a file, or through the descriptor: closing Robolectric's ParcelFileDescriptor needs --add-opens java.base/java.io
        try (FileOutputStream out = "file".equals(where.getScheme()) ? new FileOutputStream(where.getPath())
                : new FileOutputStream(app.getContentResolver().openFileDescriptor(where, "w").getFileDescriptor())) {
            javax.imageio.ImageIO.write(photo, "jpg", out);
        }
        shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, answer);
        settle();
    }

    /** Swipes a shown list to its last row (as a person flings it up to the end), then lets replies arrive. */
    public void scrollToEnd(String target) throws Exception {
        View v = find(target);
        if (!(v instanceof androidx.recyclerview.widget.RecyclerView)) throw new IllegalArgumentException("no shown list '" + target + "'");
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) v;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitSeconds(1);
    }

    public void back() throws Exception {
        View dialog = openDialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            // through the activity, as the key arrives: onKeyDown, then onKeyUp (which calls onBackPressed)
            top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The latest toast's text (also from a toast with its own view). */
    public static String latestToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String s = ShadowToast.getTextOfLatestToast();
        if ((s == null || s.isEmpty()) && t.getView() != null) s = toastTexts(t.getView()).trim();
        return s;
    }

    /** A toast's own view is never attached here, so its texts count whether or not it is shown. */
    private static String toastTexts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(toastTexts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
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
        if (!v.isShown() || offPage(v)) return;
        boolean show = v.getId() > 0 || v instanceof TextView;
        if (show) {
            StringBuilder pad = new StringBuilder();
            for (int i = 0; i < depth; i++) pad.append("  ");
            sb.append(pad).append(v.getClass().getSimpleName());
            if (v.getId() > 0) sb.append(" id=").append(idName(v));
            if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
            if (!v.isEnabled()) sb.append(" (disabled)");
            if (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) sb.append(" (checked)");
            sb.append('\n');
            if (v instanceof MapView) {
                for (Marker m : ((MapView) v).getMap().getMapScreenMarkers()) {
                    Point p = markerPoint((MapView) v, m);
                    if (p.x < 0 || p.y < 0 || p.x >= v.getWidth() || p.y >= v.getHeight()) continue;
                    sb.append(pad).append("  marker at ").append(p.x).append(' ').append(p.y);
                    if (m.getTitle() != null) sb.append(" title=\"").append(m.getTitle()).append('"');
                    if (m.getSnippet() != null) sb.append(" snippet=\"").append(m.getSnippet()).append('"');
                    sb.append('\n');
                }
            }
            if (v instanceof CalendarView) {
                for (java.util.Map.Entry<java.time.LocalDate, Point> d : days(v).entrySet()) {
                    sb.append(pad).append("  day ").append(d.getKey()).append(" at ").append(d.getValue().x).append(' ').append(d.getValue().y).append('\n');
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), show ? depth + 1 : depth, sb);
        }
    }

    /** A page of a ViewPager other than its current one: the pager keeps it laid out beside that one, off screen. */
    private static boolean offPage(View v) {
        if (!(v.getParent() instanceof androidx.viewpager.widget.ViewPager) || ((androidx.viewpager.widget.ViewPager.LayoutParams) v.getLayoutParams()).isDecor) return false;
        try {
            Field position = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(v.getLayoutParams()) != ((androidx.viewpager.widget.ViewPager) v.getParent()).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where a marker is drawn on its map view (px from the view's left and top): the point a finger taps. */
    public static Point markerPoint(MapView map, Marker m) {
        Point fixed = m.getFixedPixels();
        return fixed != null ? fixed : map.getMap().getProjection().toScreenLocation(m.getPosition());
    }

    /** The days of the month in view in a calendar (stand-in CalendarView), each with its cell's centre in px from the calendar's left and top. */
    public static java.util.Map<java.time.LocalDate, Point> days(View calendar) {
        java.util.Map<java.time.LocalDate, Point> out = new java.util.LinkedHashMap<>();
        List<View> months = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) calendar).getChildCount(); i++) {
            View pager = ((ViewGroup) calendar).getChildAt(i);
            for (int j = 0; pager instanceof androidx.viewpager.widget.ViewPager && j < ((ViewGroup) pager).getChildCount(); j++) {
                if (!offPage(((ViewGroup) pager).getChildAt(j))) months.add(((ViewGroup) pager).getChildAt(j));
            }
        }
        for (View month : months) {
            int[] at = new int[2], origin = new int[2];
            month.getLocationInWindow(at);
            calendar.getLocationInWindow(origin);
            try {
                Field f = MonthView.class.getDeclaredField("cells");
                f.setAccessible(true);
                com.haibin.calendarview.Calendar[] cells = (com.haibin.calendarview.Calendar[]) f.get(month);
                float w = month.getWidth() / 7f, h = month.getHeight() / (cells.length / 7f);
                for (int c = 0; c < cells.length; c++) {
                    if (!cells[c].isCurrentMonth()) continue;
                    out.put(java.time.LocalDate.of(cells[c].getYear(), cells[c].getMonth(), cells[c].getDay()),
                            new Point(at[0] - origin[0] + (int) ((c % 7 + 0.5f) * w), at[1] - origin[1] + (int) ((c / 7 + 0.5f) * h)));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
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
