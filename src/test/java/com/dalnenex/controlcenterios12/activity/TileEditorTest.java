/*
 * Tests the tile editor's list, where selected tiles sit above a divider row and the rest below,
 * against fake launcher apps in the package manager. open builds the settings activity and polls
 * until loading ends; rows reads the list back as text; tap and drag act on rows through clicks
 * and synthetic touch streams, idling the looper so animations settle. After each change the
 * editor is expected to start ControlCenterService with an update action, and serviceTiles replays
 * that intent into a fresh service to read the tiles it would show.
 */
package com.dalnenex.controlcenterios12.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.SmartApplication;
import com.dalnenex.controlcenterios12.datamodel.ListItem;
import com.dalnenex.controlcenterios12.service.ControlCenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tile editor as MainActivity opens it, with launcher apps given to the package manager. The
 * tall screen keeps every row laid out. "Control Center" is this app (two launcher activities).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1000dp")
public class TileEditorTest {
    /**
     * The four default tiles, in the order they start above the divider.
     */
    private static final String BUILT_IN = "Flashlight,Clock,Calculator,Camera,";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void apps() {
        // Alpha gets two launcher activities but is expected as a single row, as is this app.
        launcherApp("com.example.zeta", "Zeta", "Main");
        launcherApp("com.example.alpha", "Alpha", "Main");
        launcherApp("com.example.alpha", "Alpha", "Second");
    }

    /** An app component the package manager answers with (the music chooser's test uses it too). */
    static ResolveInfo resolveInfo(String pkg, String label, String component) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = component;
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.nonLocalizedLabel = label;
        return ri;
    }

    private void launcherApp(String pkg, String label, String activity) {
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolveInfo(pkg, label, pkg + "." + activity));
    }

    private RecyclerView open() throws InterruptedException {
        ControllCenterSettingActivity a = Robolectric.buildActivity(ControllCenterSettingActivity.class,
                new Intent(app, ControllCenterSettingActivity.class)).setup().get();
        View loading = a.findViewById(R.id.loading_layout);
        // Polls up to 1000 × 10 ms while background loading finishes, then allows 100 ms more for
        // the list to lay out.
        for (int i = 0; i < 1000 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, loading.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return a.findViewById(R.id.actions_list);
    }

    /** The rows' names in order, "|" for the divider. */
    private static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_name);
            // Only the divider row lacks item_name, so it prints as "|".
            sb.append(name == null ? "|" : name.getText()).append(',');
        }
        return sb.toString();
    }

    private static void tap(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Presses the row's handle and drags it by dy pixels, in steps, then lets go. */
    private static void drag(RecyclerView list, int row, int dy) {
        View item = list.getChildAt(row);
        View handle = item.findViewById(R.id.item_handle);
        // Touches 5 px inside the handle in list coordinates: the row's offset plus the handle's
        // offset within the row.
        float x = item.getLeft() + handle.getLeft() + 5;
        float y = item.getTop() + handle.getTop() + 5;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 16 ms apart, each a twentieth further; for dy = -356 each step is about
        // 17.8 px.
        for (int i = 1; i <= 20; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String names(List<ListItem> items) {
        return items.stream().map(item -> item.getName() + ",").collect(Collectors.joining());
    }

    /** The service started with the editor's last request, as the running service would take it. */
    private String serviceTiles() {
        Intent refresh = shadowOf(app).getNextStartedService();
        // The last editor change must have started the service with the update action; any other
        // queued start fails here.
        assertEquals("com.cc.foregroundservice.action.updatedata", refresh.getAction());
        return names(Robolectric.buildService(ControlCenterService.class, refresh).create().startCommand(0, 1).get().getItems());
    }

    @Test
    public void listsTilesAndTapMovesOneIntoThePanel() throws Exception {
        RecyclerView list = open();
        // Below the divider come the two remaining built-ins, then the apps by label.
        assertEquals(BUILT_IN + "|,Screen Recording,Screenshot,Alpha,Control Center,Zeta,", rows(list));

        // Row 9 is Zeta (rows 0–3 tiles, 4 the divider, 5–9 the rest); the tap moves it to the end
        // of the selection.
        tap(list, 9);
        assertEquals(BUILT_IN + "Zeta,|,Screen Recording,Screenshot,Alpha,Control Center,", rows(list));
        assertEquals(BUILT_IN + "Zeta,", names(((SmartApplication) app).getSelectedItems()));
        assertEquals(BUILT_IN + "Zeta,", serviceTiles());
    }

    @Test
    public void dragOnHandleReordersAcrossTheDivider() throws Exception {
        RecyclerView list = open();
        // Row 6 is Screenshot; -6 × 56 - 20 = -356 px carries it six 56-px rows up to the top,
        // across the divider.
        drag(list, 6, -6 * 56 - 20);

        assertEquals("Screenshot," + BUILT_IN + "|,Screen Recording,Alpha,Control Center,Zeta,", rows(list));
        assertEquals("Screenshot," + BUILT_IN, serviceTiles());
    }

    @Test
    public void selectionStaysBetweenFourAndEightAndIsKept() throws Exception {
        RecyclerView list = open();
        // With only four selected, tapping Flashlight leaves it selected, and dragging it five
        // rows down stops it at the divider.
        tap(list, 0);
        drag(list, 0, 5 * 56);
        // Neither takes a tile out of four: the drag only reorders above the divider.
        String four = "Clock,Calculator,Camera,Flashlight,";
        assertEquals(four + "|,Screen Recording,Screenshot,Alpha,Control Center,Zeta,", rows(list));

        for (int i = 0; i < 4; i++) {
            // Each tap moves the first unselected row up and the divider down one, so the next
            // target is always at 5 + i.
            tap(list, 5 + i);
        }
        String eight = four + "Screen Recording,Screenshot,Alpha,Control Center,|,Zeta,";
        assertEquals(eight, rows(list));
        // At eight selected, neither the tap nor the upward drag brings Zeta in.
        tap(list, 9);
        drag(list, 9, -3 * 56);
        assertEquals(eight, rows(list));

        // Reopened, the stored eight come back first and none of them is listed again.
        assertEquals(eight, rows(open()));
    }
}
