/*
 * Lets the user pick which items the control center shows. It keeps a selected list and an
 * available list and draws them in one RecyclerView as the selected items, one null separator row,
 * then the available items. onCreate loads the saved selection from SmartApplication. LoadAppsTask
 * then collects launcher activities off the main thread; when it finishes, it adds the ActionList
 * tiles not yet selected, sorts, builds the display list and hides the loading view.
 * saveAndRefresh re-derives both lists from the display order, saves the selection and refreshes
 * the overlay service.
 */
package com.dalnenex.controlcenterios12.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.SmartApplication;
import com.dalnenex.controlcenterios12.datamodel.ListItem;

import adapter.AppAdapter;
import common.ActionList;
import dragdrop.AdapterTouchCallback;
import dragdrop.ViewHolderListener;
import utils.OverlayHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ControllCenterSettingActivity extends Activity implements ViewHolderListener {
    private AppAdapter adapter;
    /**
     * Rows handed to the adapter: the selected items, one null separator, then the available
     * items. rebuildDisplayList refills this same list in place rather than replacing it.
     */
    private ArrayList<ListItem> displayedItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private ArrayList<ListItem> availableApps = new ArrayList<>();
    private SmartApplication app;
    /**
     * Reassigned to a fresh list by each saveAndRefresh, so a reference taken earlier goes stale.
     */
    private ArrayList<ListItem> selectedApps;
    private ItemTouchHelper touchHelper;

    private RelativeLayout loadingLayout;

    public int getSelectedCount() {

        return selectedApps.size();
    }

    /**
     * Moves the row at position across the separator. With n = getSelectedCount(), selected rows
     * sit at 0..n-1, the separator at n and available rows after it. So with 5 selected, position
     * 6 is the first available row and gets added, while position 3 gets removed. Adding is
     * refused once 8 are selected, and removing at 4 or fewer; a refused toggle changes and saves
     * nothing.
     */
    public void toggleItem(int position) {
        ListItem item = displayedItems.get(position);

        if (position > getSelectedCount()) { // Add

            if (selectedApps.size() >= 8) return;

            item.setSelected(true);
            selectedApps.add(item);
            availableApps.remove(item);

        } else { // Remove

            if (selectedApps.size() <= 4) return;

            item.setSelected(false);
            availableApps.add(item);
            selectedApps.remove(item);

            // Sort the available list
            Collections.sort(availableApps, new ItemComparator());

            for (ListItem available : availableApps) {
                Log.d("TEST", "Remove: " + available.getType() + " " + available.getName());
            }
        }

        // Rebuild our list and notify the adapter
        rebuildDisplayList();
        adapter.notifyDataSetChanged();
        // saveAndRefresh reads the selection back from displayedItems, so it has to follow
        // rebuildDisplayList. An added item ends up last among the selected rows.
        saveAndRefresh();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts an ItemTouchHelper drag of the given row; AdapterTouchCallback, built around the
        // adapter in onCreate, receives the resulting moves.
        touchHelper.startDrag(viewHolder);
    }

    public void rebuildDisplayList() {

        /*
         * Each of the selected apps, followed by a null item to represent
         * the disabled title, followed by the available apps.
         */

        displayedItems.clear();
        for (ListItem item : selectedApps) {
            displayedItems.add(item);
        }
        // Exactly one null is added; toggleItem's position test and buildSelectedList both depend
        // on it marking the boundary.
        displayedItems.add(null);
        for (ListItem item : availableApps) {
            displayedItems.add(item);
        }
    }

    /**
     * buildSelectedList runs first and also refills availableApps; the new selection is then
     * stored and OverlayHelper asked to refresh the service.
     */
    public void saveAndRefresh() {
        // Build our selected apps from the split
        this.selectedApps = buildSelectedList();

        // Save our selected apps and trigger a refresh
        app.saveSelectedItems(selectedApps);
        OverlayHelper.refreshService(this);
    }

    /**
     * Walks displayedItems in order. Non-null rows before the first null are marked selected and
     * returned; rows after it are marked unselected and go into availableApps, which is cleared
     * first. Example: [A, B, null, C] gives selected [A, B] and available [C]. With no null row
     * every item counts as selected and availableApps ends empty.
     */
    public ArrayList<ListItem> buildSelectedList() {

        ArrayList<ListItem> selected = new ArrayList<>();
        boolean disabledItems = false;
        availableApps.clear();
        for (ListItem item : displayedItems) {
            if (item != null) {
                if (disabledItems) {
                    item.setSelected(false);
                    availableApps.add(item);
                } else {
                    item.setSelected(true);
                    selected.add(item);
                }
            } else {
                disabledItems = true;
            }
        }

        Log.d("TEST", "SPLIT : " + selected.size());
        return selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_activity_settings);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        app = (SmartApplication) getApplicationContext();


        // loadSelectedItems must run before getSelectedItems. selectedApps must be set before
        // LoadAppsTask starts, because the task checks it for duplicates.
        app.loadSelectedItems();

        selectedApps = app.getSelectedItems();

        adapter = new AppAdapter(this, this, displayedItems);
        recyclerView = (RecyclerView) findViewById(R.id.actions_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The helper is kept in a field so onStartDrag can start drags on it.
        touchHelper = new ItemTouchHelper(new AdapterTouchCallback(adapter));
        touchHelper.attachToRecyclerView(recyclerView);
        new LoadAppsTask().execute();
    }

    /**
     * Only doInBackground runs off the main thread; the list on screen changes only when
     * onPostExecute rebuilds it.
     */
    class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            PackageManager pm = getApplicationContext().getPackageManager();

            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // Every activity handling MAIN with the LAUNCHER category, meaning each app entry a
            // home screen would list.
            List<ResolveInfo> list = getApplicationContext().getPackageManager().queryIntentActivities(i, 0);

            for (ResolveInfo li : list) {
                ListItem item = new ListItem();
                // Type 2000 marks launcher apps, which ItemComparator sorts after every other
                // type. Extra holds the package name and summary the activity class name.
                item.setType(2000);
                item.setName(li.loadLabel(pm).toString());
                item.setIcon(li.loadIcon(pm));
                item.setExtra(li.activityInfo.packageName);
                item.setSummary(li.activityInfo.name);
                item.setSelected(false);

                // Skips items already selected or listed (a second launcher activity of one
                // package) so no entry appears twice. This depends on ListItem's equals.
                if (!selectedApps.contains(item) && !availableApps.contains(item)) {
                    availableApps.add(item);
                    publishProgress();
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Built-in action tiles already in the selection are left out of the available list.
            for (ListItem tile : ActionList.getActions()) {
                if (!selectedApps.contains(tile)) {
                    availableApps.add(tile);
                }
            }

            Collections.sort(availableApps, new ItemComparator());
            rebuildDisplayList();
            adapter.notifyDataSetChanged();
            // The loading overlay is hidden only after the list has been filled and shown.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    // Non-app items (type other than 2000) first, then alphabetically by name
    class ItemComparator implements Comparator<ListItem> {
        /**
         * Example: an action tile against an app returns -1, so tiles come first. Two apps compare
         * by String.compareTo, which is case-sensitive, so "Zoom" sorts before "alarm".
         */
        @Override
        public int compare(ListItem a, ListItem b) {

            if (a.getType() != 2000 && b.getType() == 2000) {
                return -1;
            } else if (a.getType() == 2000 && b.getType() != 2000) {
                return 1;
            } else {
                return a.getName().compareTo(b.getName());
            }
        }
    }
}
