/*
 * Shows a grid of the device's launchable apps, filling it in one by one as a background task
 * resolves them. onCreate loads the application's cached apps, sets an optional title and binds
 * AppListAdapter to appList. It then starts the loader and passes each tap to AppItemClickListener
 * along with the index_click extra. Each app the loader finds is sent to the main thread, appended
 * to appList, and the adapter is notified. The progress layout is hidden once the scan ends.
 * appList is changed only on the main thread, which the adapter that wraps it relies on.
 */
package com.dalnenex.controlcenterios12.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.SmartApplication;
import com.dalnenex.controlcenterios12.datamodel.ListItem;
import com.dalnenex.controlcenterios12.datamodel.ParcelItem;

import java.util.ArrayList;

import adapters.AppListAdapter;

public class AllAppActivity extends Activity {
    SmartApplication app;
    private AppListAdapter adapter;
    /**
     * The adapter's backing list; it starts empty and grows by one item per app published by the
     * loader.
     */
    ArrayList<ParcelItem> appList = new ArrayList();
    ArrayList<ListItem> cachedApps = new ArrayList();
    private GridView gridView;
    private RelativeLayout progressLayout;

    /**
     * Reads the apps on a background thread and adds each to appList, which the adapter wraps, on
     * the main thread before the notify.
     */
    class LoadInstalledAppsTask extends AsyncTask<Void, ParcelItem, Void> {
        LoadInstalledAppsTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            PackageManager packageManager = AllAppActivity.this.getApplicationContext().getPackageManager();
            Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            // Matches every activity with action MAIN and category LAUNCHER, so an app with two
            // launcher activities yields two grid items.
            for (ResolveInfo ri : AllAppActivity.this.getApplicationContext().getPackageManager().queryIntentActivities(mainIntent, 0)) {
                ParcelItem item = new ParcelItem();
                // ParcelItem fields are reused: track holds the label, artist the package name and
                // name the activity class name, the same fields MusicAppSelectListener stores.
                item.setTrack(ri.loadLabel(packageManager).toString());
                item.setIcon(ri.loadIcon(packageManager));
                item.setArtist(ri.activityInfo.packageName);
                item.setName(ri.activityInfo.name);
                // Each item is handed to onProgressUpdate on the main thread, so this background
                // thread never touches appList.
                publishProgress(item);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ParcelItem... values) {
            super.onProgressUpdate(values);
            // publishProgress is always called with exactly one item, so values[0] is the whole
            // batch.
            AllAppActivity.this.appList.add(values[0]);
            AllAppActivity.this.adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The spinner hides only after the whole scan; if no launchable app is found, the grid
            // stays empty.
            AllAppActivity.this.progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.control_app_activity);
        this.app = (SmartApplication) getApplicationContext();
        this.app.loadCachedApps();
        this.cachedApps = this.app.getCachedApps();
        this.progressLayout = (RelativeLayout) findViewById(R.id.progressRelativeLayout);
        String title = getIntent().getStringExtra("all_app_title");
        // Defaults to -1 when the caller sends no index; the value goes to the click listener
        // unchanged.
        int index = getIntent().getIntExtra("index_click", -1);
        // Without the title extra, the layout's own title text stays.
        if (title != null) {
            ((TextView) findViewById(R.id.title)).setText("Choose " + title + " app");
        }
        this.gridView = (GridView) findViewById(R.id.appGridView);
        this.adapter = new AppListAdapter(this, R.layout.card_all_apps, this.appList);
        this.gridView.setAdapter(this.adapter);
        // Started after setAdapter, so the first published item already has an adapter to notify.
        new LoadInstalledAppsTask().execute(new Void[0]);
        this.gridView.setOnItemClickListener(new AppItemClickListener(this, index));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
