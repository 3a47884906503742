package com.dalnenex.controlcenterios12;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.dalnenex.controlcenterios12.datamodel.ListItem;

import common.ActionList;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The application. Keeps the one list of the panel's tiles, which the service, the tile editor and
 * the app picker load and save under their own names. The list is stored as serialized ListItems
 * in a private file; icons are not stored and are set again on load.
 */
public class SmartApplication extends Application {
    private static final String ITEMS_FILE = "panel_items";
    private ArrayList<ListItem> items = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
    }

    /**
     * Gives ActionList the context it loads its icons with, then loads the tiles.
     */
    public void initApp() {
        ActionList.init(this);
        loadItems();
    }

    /**
     * Reads the stored tiles. When none are stored, the first four built-in tiles are used.
     */
    @SuppressWarnings("unchecked")
    public void loadItems() {
        try (ObjectInputStream in = new ObjectInputStream(openFileInput(ITEMS_FILE))) {
            items = (ArrayList<ListItem>) in.readObject();
        } catch (Exception e) {
            items = new ArrayList<>(ActionList.getActions().subList(0, 4));
            for (ListItem item : items) {
                item.setSelected(true);
            }
            return;
        }
        ArrayList<ListItem> actions = ActionList.getActions();
        PackageManager pm = getPackageManager();
        for (ListItem item : items) {
            if (item.getType() == 2000) {
                try {
                    item.setIcon(pm.getActivityIcon(new ComponentName(item.getExtra(), item.getSummary())));
                } catch (PackageManager.NameNotFoundException e) {
                    item.setIcon(pm.getDefaultActivityIcon());
                }
            } else {
                item.setIcon(actions.get(actions.indexOf(item)).getIcon());
            }
        }
    }

    public ArrayList<ListItem> getItems() {
        return items;
    }

    /**
     * Keeps the given tiles as the list and writes them to the file.
     */
    private void saveItems(ArrayList<ListItem> list) {
        items = list;
        try (ObjectOutputStream out = new ObjectOutputStream(openFileOutput(ITEMS_FILE, MODE_PRIVATE))) {
            out.writeObject(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadSelectedItems() {
        loadItems();
    }

    public ArrayList<ListItem> getSelectedItems() {
        return items;
    }

    public void saveSelectedItems(ArrayList<ListItem> list) {
        saveItems(list);
    }

    public void loadCachedApps() {
        loadItems();
    }

    public ArrayList<ListItem> getCachedApps() {
        return items;
    }

    public void saveAppList(ArrayList<ListItem> list) {
        saveItems(list);
    }
}
