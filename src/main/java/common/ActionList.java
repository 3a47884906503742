package common;

import android.content.Context;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.datamodel.ListItem;

import java.util.ArrayList;

/**
 * The panel's built-in tiles: flashlight, clock, calculator, camera, screenshot and screen
 * recording, under the action types the panel's click listener handles. Clock, calculator and
 * camera start with an empty extra, so the panel looks their app up by name.
 */
public class ActionList {
    private static Context context;

    /**
     * Keeps the application context the icons are loaded with.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * A new list of the built-in tiles, none selected.
     */
    public static ArrayList<ListItem> getActions() {
        ArrayList<ListItem> actions = new ArrayList<>();
        actions.add(action(1010, "Flashlight", R.drawable.ic_tile_flashlight));
        actions.add(action(1000, "Clock", R.drawable.ic_tile_clock));
        actions.add(action(1001, "Calculator", R.drawable.ic_tile_calculator));
        actions.add(action(1028, "Camera", R.drawable.ic_tile_camera));
        actions.add(action(1021, "Screenshot", R.drawable.ic_tile_screenshot));
        actions.add(action(1032, "Screen Recording", R.drawable.ic_tile_record));
        return actions;
    }

    private static ListItem action(int type, String name, int icon) {
        return new ListItem(type, name, context.getDrawable(icon), false, "");
    }
}
