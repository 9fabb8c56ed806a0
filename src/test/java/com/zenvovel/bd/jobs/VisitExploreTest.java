package com.zenvovel.bd.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class VisitExploreTest {

    static void show(AppDriver p, String label) {
        StringBuilder sb = new StringBuilder("=== " + label + " activity: " + (p.top() == null ? null : p.top().getClass().getSimpleName()) + " toast: " + AppDriver.latestToast() + "\n");
        View r = p.openDialog() != null ? p.openDialog() : p.top().getWindow().getDecorView();
        if (p.top().getClass().getSimpleName().equals("MainActivity") && p.openDialog() == null) { System.out.println(sb); return; }
        dump(r, 0, sb);
        System.out.println(sb);
    }

    static void dump(View v, int depth, StringBuilder sb) {
        if (!v.isShown()) return;
        boolean show = v.getId() > 0 || v instanceof TextView;
        if (show) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(v.getClass().getSimpleName());
            if (v.getId() > 0) sb.append(" id=").append(AppDriver.idName(v));
            if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), show ? depth + 1 : depth, sb);
        }
    }

    static void step(AppDriver p, String label, Runnable r) {
        try { r.run(); } catch (Throwable t) { System.out.println("!!! " + label + ": " + t); t.printStackTrace(System.out); }
        try { show(p, label); } catch (Throwable t) { System.out.println("!!! show " + t); }
    }

    interface Act { void run() throws Exception; }
    static Runnable r(Act a) { return () -> { try { a.run(); } catch (Exception e) { throw new RuntimeException(e); } }; }

    @Test
    public void explore() throws Exception {
        AMapLocationClient.setTestLocation(30.266, 120.146, "杭州市西湖区保俶路1号");
        AppDriver p = JobSteps.loggedIn("13800000003");
        if (p.find("btn_close") != null) { p.tap("btn_close"); }
        step(p, "must", r(() -> { p.tap("tv_visit_more"); p.waitSeconds(3); }));
        step(p, "must-team", r(() -> { p.tap("下属"); p.waitSeconds(2); }));
        step(p, "must-prev", r(() -> { p.tap("visit_last_month"); p.waitSeconds(2); }));
        step(p, "must-week-next", r(() -> { p.tap("next"); p.waitSeconds(2); }));
        step(p, "must-row", r(() -> { p.tap("贝贝乐黄龙分店"); p.waitSeconds(2); }));
        step(p, "back", r(() -> { p.back(); p.back(); p.waitSeconds(1); }));
        step(p, "must-search", r(() -> { p.tap("必访搜索"); p.waitSeconds(2); }));
        step(p, "must-search-type", r(() -> { p.type("edt_search_content", "贝贝"); p.waitSeconds(2); }));
    }
}
