package com.dalnenex.controlcenterios12.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalnenex.controlcenterios12.datamodel.ParcelItem;
import com.dalnenex.controlcenterios12.datamodel.ListItem;

import utils.PermissionUtils;

/**
 * position is the cachedApps slot being replaced. The clicked row index arg2 points into appList.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {

    final int position;
    final AllAppActivity allAppActivity;

    AppItemClickListener(AllAppActivity allAppActivity, int position) {
        this.allAppActivity = allAppActivity;
        this.position = position;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        ((ListItem) this.allAppActivity.cachedApps.get(this.position)).setExtra(((ParcelItem) this.allAppActivity.appList.get(arg2)).getArtist());
        ((ListItem) this.allAppActivity.cachedApps.get(this.position)).setSummary(((ParcelItem) this.allAppActivity.appList.get(arg2)).getName());
        // The list is saved before the service restarts, so the restarted service reads the new
        // choice. Finishing comes last.
        this.allAppActivity.app.saveAppList(this.allAppActivity.cachedApps);
        PermissionUtils.restartService(this.allAppActivity);
        this.allAppActivity.finish();
    }
}
