/*
 * Lets the user choose a music app from those whose receivers handle MEDIA_BUTTON broadcasts.
 * onCreate reads the saved choice from WallpaperPrefs, binds an AppListAdapter to displayedApps
 * and starts LoadInstalledAppsTask. That task gathers the apps off the main thread, then sorts
 * them by label, copies them into displayedApps and marks the saved package as selected. Taps on
 * rows go to MusicAppSelectListener.
 */
package com.dalnenex.controlcenterios12.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.AppListAdapter;
import settings.WallpaperPrefs;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.SmartApplication;
import com.dalnenex.controlcenterios12.datamodel.ParcelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MusicAppActivity extends Activity {

    private ListView appListView;
    private String appName, packageName, activityName;
    private AppListAdapter adapter;
    ArrayList<ParcelItem> displayedApps = new ArrayList<>();
    private RelativeLayout appListLayout;
    private ArrayList<ParcelItem> installedApps = new ArrayList<>();
    com.facebook.ads.q_2 interstitialAd;
    private SmartApplication smartApplication;

    ProgressDialog progressDialog;

    /**
     * Sorts by label with String.compareTo, which is case-sensitive, so "Zing" sorts before
     * "apple".
     */
    class AppNameComparator implements Comparator<ParcelItem> {
        public int compare(ParcelItem lhs, ParcelItem rhs) {
            return lhs.getTrack().compareTo(rhs.getTrack());
        }
    }

    class LoadInstalledAppsTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so every run starts filling from an
            // empty list.
            installedApps.clear();
        }

        protected Void doInBackground(Void... params) {
            PackageManager manager = getApplicationContext().getPackageManager();
            // Apps that receive media button broadcasts
            List<ResolveInfo> availableApps = getApplicationContext().getPackageManager().queryBroadcastReceivers(new Intent("android.intent.action.MEDIA_BUTTON"), 0);
            int i = 0;
            for (i = 0; i < availableApps.size(); i++) {
                ResolveInfo resolveInfo = availableApps.get(i);
                ParcelItem app = new ParcelItem();
                app.setTrack(resolveInfo.loadLabel(manager).toString());
                app.setIcon(resolveInfo.loadIcon(manager));
                // The package name goes into the artist field and the receiver class name into the
                // name field; onPostExecute matches the saved package against getArtist.
                app.setArtist(resolveInfo.activityInfo.packageName);
                app.setName(resolveInfo.activityInfo.name);
                // installedApps is filled on the worker thread and read on the main thread only in
                // onPostExecute, after this method returns.
                installedApps.add(app);
            }
            return null;
        }

        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            Collections.sort(installedApps, new AppNameComparator());
            // The index i equals the adapter position because displayedApps starts empty and gets
            // the items in the same order. If one package has several receivers, the last match
            // stays selected.
            for (int i = 0; i < installedApps.size(); i++) {
                ParcelItem info = installedApps.get(i);
                displayedApps.add(info);
                if (packageName.equals(info.getArtist())) {
                    adapter.setSelectedPosition(i);
                }
            }
            adapter.notifyDataSetChanged();
            // Hides the loading layout once the list is filled.
            appListLayout.setVisibility(View.GONE);
        }

        protected void onProgressUpdate(Void... args) {
            super.onProgressUpdate(args);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_app);

        this.smartApplication = (SmartApplication) getApplicationContext();
        this.smartApplication.initApp();
        loadInterstitialAd();

        this.appListLayout = (RelativeLayout) findViewById(R.id.app_list_loader_layout);
        ((TextView) findViewById(R.id.text_decription_select_photo)).setText("Choose music app");
        this.appListView = (ListView) findViewById(R.id.list_view_applist);
        this.adapter = new AppListAdapter(this, R.layout.card_music_app, this.displayedApps);
        this.appListView.setAdapter(this.adapter);
        // The task starts before packageName is read below. That is still fine, because
        // onPostExecute is posted to the main thread and runs only after onCreate returns.
        new LoadInstalledAppsTask().execute(new Void[0]);
        this.appName = WallpaperPrefs.getPrefs(this).getString("music_app_name", "");
        this.packageName = WallpaperPrefs.getPrefs(this).getString("music_app_package", "");
        this.activityName = WallpaperPrefs.getPrefs(this).getString("music_app_activity", "");
        this.appListView.setOnItemClickListener(new MusicAppSelectListener(this));
    }

    private void loadInterstitialAd() {
        progressDialog = new ProgressDialog(this, R.style.MusicProgressDialog);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();
        // The Handler is created on the main thread, so MusicAppDismissTask runs there 5000 ms
        // after the dialog is shown.
        new Handler().postDelayed(new MusicAppDismissTask(this), 5000);

        this.interstitialAd = new com.facebook.ads.q_2(this, getString(R.string.music_interstitial));
        this.interstitialAd.a(new MusicAdListener(this));
        // load the ad
        this.interstitialAd.b();
    }

    protected void onResume() {
        super.onResume();
    }
}
