/*
 * Settings screen for screen recording built from an XML preference resource: save folder, frame
 * rate, bitrate, file name prefix, date pattern and audio capture. On creation it looks up each
 * preference, fills its summary from the stored value or a default, and checks the storage and
 * audio permissions. While resumed it listens for preference changes and refreshes the matching
 * summary. Before a missing permission is asked for, it sends the control center service a
 * stop-foreground action, and it sends a start-foreground action when a permission answer arrives.
 */
package com.dalnenex.controlcenterios12.screenrecording.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.screenrecording.folderpicker.FolderChooser;
import com.dalnenex.controlcenterios12.screenrecording.folderpicker.FolderSelectionListener;
import com.dalnenex.controlcenterios12.service.ControlCenterService;

import java.io.File;

@TargetApi(21)
public class ScreenRecordingSetupActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, FolderSelectionListener {
    private ListPreference bitratePreference;
    private FolderChooser folderPicker;
    private ListPreference formatPreference;
    private CheckBoxPreference audioPreference;
    private EditTextPreference prefixPreference;
    private ListPreference fpsPreference;
    /**
     * Set in initPreferences and read by each summary helper, so those helpers only work after it.
     */
    private SharedPreferences preferences;

    /**
     * Divides by 1048576 (2^20), so the default 7130317 becomes about 6.8 in the summary.
     */
    private float toMegabytes(float bit) {
        return bit / 1048576.0f;
    }

    /**
     * Each stored value is read as a string, so numeric settings such as bitrate are parsed by the
     * callers.
     */
    private String getStringPref(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    private void initPreferences() {
        // Default save folder: a screenrecorder directory at the root of external storage, used
        // when no folder has been stored.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "screenrecorder");
        String defaultPath = file.getPath();
        // Must be fetched before any summary is built, because getStringPref and buildFileName
        // read this field.
        this.preferences = getPreferenceScreen().getSharedPreferences();
        this.folderPicker = (FolderChooser) findPreference(getString(R.string.preference_folder_picker));
        // The same stored path sets both the picker's folder and its summary, so the two start in
        // step.
        this.folderPicker.setFolderPath(getStringPref(getString(R.string.preference_folder_picker), defaultPath));
        this.folderPicker.setSummary(getStringPref(getString(R.string.preference_folder_picker), defaultPath));
        this.folderPicker.setFolderSelectionListener(this);
        this.fpsPreference = (ListPreference) findPreference(getString(R.string.preference_fps));
        this.bitratePreference = (ListPreference) findPreference(getString(R.string.preference_bitrate));
        this.fpsPreference.setSummary(getStringPref(getString(R.string.preference_fps), "30"));
        // Bitrate is stored as a string and shown in megabits; a stored value that is not an
        // integer makes parseInt throw here.
        this.bitratePreference.setSummary(toMegabytes(Integer.parseInt(getStringPref(getString(R.string.preference_bitrate), "7130317"))) + " Mbps");
        this.formatPreference = (ListPreference) findPreference(getString(R.string.preference_date_format));
        this.prefixPreference = (EditTextPreference) findPreference(getString(R.string.preference_custom_prefix));
        // The date format preference shows the composed file name pattern, not the pattern alone.
        this.formatPreference.setSummary(buildFileName());
        this.prefixPreference.setSummary(getStringPref(getString(R.string.preference_custom_prefix), "recording"));
        this.audioPreference = (CheckBoxPreference) findPreference(getString(R.string.preference_audio));
        // With audio left enabled, the record audio permission is checked again each time this
        // screen is created.
        if (this.audioPreference.isChecked()) {
            enableAudioRecording();
        }
        // Runs last so every preference field is set before a permission dialog can lead to
        // onRequestPermissionsResult, which uses them.
        checkStoragePermission();
    }

    private void showPermissionRationale() {
        // Non-cancelable dialog explaining why storage access is needed; the yes and no listeners
        // receive this activity so they can act on the choice.
        new AlertDialog.Builder(this).setTitle(R.string.permission_required).setMessage(R.string.storage_permission_desc).setPositiveButton(android.R.string.yes, new RationaleConfirmListener(this)).setNegativeButton(android.R.string.no, new RationaleCancelListener(this)).setIconAttribute(android.R.attr.alertDialogIcon).setCancelable(false).create().show();
    }

    @Override // com.dalnenex.controlcenterios12.screenrecording.folderpicker.FolderSelectionListener
    public void onFolderSelected() {
    }

    /**
     * Joins the prefix and the raw date pattern with an underscore, so the defaults give
     * recording_yyyyMMdd_hhmmss; the pattern is shown as text, not applied to a date.
     */
    public String buildFileName() {
        String datePattern = this.preferences.getString(getString(R.string.preference_date_format), "yyyyMMdd_hhmmss");
        String prefix = this.preferences.getString(getString(R.string.preference_custom_prefix), "recording");
        return prefix + "_" + datePattern;
    }

    /**
     * Enabling audio only triggers the permission check; when the permission is missing, the
     * answer then sets the checkbox.
     */
    public void enableAudioRecording() {
        requestAudioPermission();
    }

    public void requestAudioPermission() {
        // 0 is PackageManager.PERMISSION_GRANTED, so nothing happens when audio access is already
        // granted; otherwise the answer comes back under request code 1001.
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != 0) {
            // The service leaves foreground mode before the system dialog appears, and the 1001
            // branch of onRequestPermissionsResult restarts it.
            stopControlService();
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 1001);
        }
    }

    public boolean checkStoragePermission() {
        boolean result = false;
        // Returns true only when storage write access is already granted; otherwise it returns
        // false at once and shows a dialog whose OK button carries the flow on.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            result = true;
        } else {
            // Stopped here as well; the 1000 branch of onRequestPermissionsResult starts it again
            // when a storage answer arrives.
            stopControlService();
            new AlertDialog.Builder(this).setTitle(getString(R.string.storage_permission)).setMessage(getString(R.string.requires_storage_permission)).setNeutralButton(getString(R.string.ok_text), new StoragePermissionOkListener(this)).setCancelable(false).create().show();
        }
        return result;
    }

    /**
     * Both service helpers call startService with an action string, so the service tells start and
     * stop apart by the intent action alone.
     */
    public void startControlService() {
        Intent intent = new Intent(this, ControlCenterService.class);
        intent.setAction("com.cc.foregroundservice.action.startforeground");
        startService(intent);
    }

    public void stopControlService() {
        Intent intent = new Intent(this, ControlCenterService.class);
        intent.setAction("com.cc.foregroundservice.action.stopforeground");
        startService(intent);
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override // android.preference.PreferenceActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference XML must be loaded before initPreferences, which looks up each preference
        // by key and casts it to its expected type.
        addPreferencesFromResource(R.xml.settings);
        initPreferences();
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // Listening stops on pause and resumes in onResume, so summaries only react to changes
        // made while the screen is in the foreground.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override // android.app.Activity
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar mActionBar;
        if (Build.VERSION.SDK_INT >= 16) {
            // On API 16 and up the toolbar becomes the first child of the layout three levels
            // above the list, which must be a LinearLayout for this cast to hold.
            LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
            mActionBar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar_activity, root, false);
            root.addView(mActionBar, 0);
        } else {
            // On older platforms the list is taken out of the content frame and re-added below a
            // toolbar, padded down by the toolbar height so the two do not overlap.
            ViewGroup root2 = (ViewGroup) findViewById(android.R.id.content);
            ListView content = (ListView) root2.getChildAt(0);
            root2.removeAllViews();
            mActionBar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar_activity, root2, false);
            // getHeight is 0 before layout, so the height is taken from a theme attribute when it
            // resolves; otherwise the list gets no top padding.
            int height = mActionBar.getHeight();
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(2130968579, tv, true)) {
                height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
            content.setPadding(0, height, 0, 0);
            root2.addView(content);
            root2.addView(mActionBar);
        }
        // The toolbar's navigation button is handled by a listener bound to this activity.
        mActionBar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the storage request; the service is restarted before the answer is examined,
        // whatever it is.
        if (requestCode == 1000) {
            startControlService();
            // -1 is PERMISSION_DENIED: the folder picker is disabled and the rationale dialog is
            // shown again.
            if (grantResults.length > 0 && grantResults[0] == -1) {
                Log.d("SCREENRECORDER_LOG", "Storage permission denied. Requesting again");
                this.folderPicker.setEnabled(false);
                showPermissionRationale();
                return;
            } else if (grantResults.length <= 0 || grantResults[0] != 0) {
                return;
            } else {
                this.folderPicker.setEnabled(true);
                return;
            }
        } else if (requestCode == 1001) {
            startControlService();
            // An empty or denied audio answer unchecks the audio box, so the setting does not stay
            // on after a refusal.
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                Log.d("SCREENRECORDER_LOG", "Record audio permission denied");
                this.audioPreference.setChecked(false);
                return;
            }
            Log.d("SCREENRECORDER_LOG", "Record audio permission granted.");
            this.audioPreference.setChecked(true);
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys with no matching preference on this screen are ignored.
        Preference pref = findPreference(key);
        if (pref == null) {
            return;
        }
        String summary = "";
        // Preferences are told apart by their title resource
        switch (pref.getTitleRes()) {
            case 2131689645:
                ((CheckBoxPreference) pref).isChecked();
                return;
            case R.string.pref_title_bitrate:
                // The bitrate summary is recomputed from the stored string, so 7130317 shows as
                // about 6.8 Mbps.
                summary = toMegabytes(Integer.parseInt(getStringPref(getString(R.string.preference_bitrate), "7130317"))) + " Mbps";
                break;
            case R.string.pref_title_prefix:
                EditTextPreference prefixPref = (EditTextPreference) pref;
                // A new prefix changes the composed file name, so the date format summary is
                // rebuilt too; both are set here and the shared setSummary at the end is skipped.
                prefixPref.setSummary(prefixPref.getText());
                ((ListPreference) findPreference(getString(R.string.preference_date_format))).setSummary(buildFileName());
                return;
            case R.string.pref_title_date_format:
                // The date format summary shows the full composed name, as in initPreferences.
                summary = buildFileName();
                break;
            case R.string.pref_title_fps:
                // Frame rate is shown as stored, defaulting to 30.
                summary = String.valueOf(getStringPref(getString(R.string.preference_fps), "30"));
                break;
            case R.string.pref_title_audio:
                // Toggling audio rechecks the permission; when it is missing, the answer decides
                // the final checkbox state.
                enableAudioRecording();
                return;
            default:
                return;
        }
        // Only the bitrate, date format and frame rate cases reach here; the others return after
        // handling their own summaries.
        pref.setSummary(summary);
    }
}
