/*
 * Handles a tap on a row of appList by copying that row's getArtist and getName values into the
 * cachedApps entry chosen at construction, then saving the whole cachedApps list, restarting the
 * service and closing the activity.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.View;
import android.widget.AdapterView;

import utils.PermissionUtils;

/**
 * position is the cachedApps slot being replaced. The clicked row index clickedRow points into appList.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {

    final int position;
    final AllAppActivity allAppActivity;

    AppItemClickListener(AllAppActivity allAppActivity, int position) {
        this.allAppActivity = allAppActivity;
        this.position = position;
    }

    public void onItemClick(AdapterView<?> parent, View view, int clickedRow, long id) {
        // Both indexes are used unchecked: position must be within cachedApps and clickedRow
        // within appList, or get throws IndexOutOfBoundsException before anything is saved.
        this.allAppActivity.cachedApps.get(this.position).setExtra(this.allAppActivity.appList.get(clickedRow).getArtist());
        this.allAppActivity.cachedApps.get(this.position).setSummary(this.allAppActivity.appList.get(clickedRow).getName());
        // The list is saved before restartService and finish, so the changed entry is stored
        // before the activity closes.
        this.allAppActivity.app.saveAppList(this.allAppActivity.cachedApps);
        PermissionUtils.restartService(this.allAppActivity);
        this.allAppActivity.finish();
    }
}
