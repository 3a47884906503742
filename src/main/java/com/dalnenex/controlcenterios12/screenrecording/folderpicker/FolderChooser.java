/*
 * Preference that browses folders in a chain of list dialogs: row 0 goes up a level, and the other
 * rows open a subfolder and reopen the dialog. The positive button stores the folder shown in the
 * title, sets it as the summary and tells the listener.
 */
package com.dalnenex.controlcenterios12.screenrecording.folderpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;

import com.dalnenex.controlcenterios12.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Preference that browses the folders of the device in a dialog and stores the chosen path.
 * The first row goes up one folder, the other rows open a subfolder.
 */
public class FolderChooser extends Preference implements DialogInterface.OnClickListener {
    /**
     * Must be set with setFolderPath before the first click, since showFolder lists it straight
     * away.
     */
    private File folder;
    /**
     * Dialog row i + 1 is subfolders entry i, and row 0 is "..".
     */
    private List<File> subfolders = new ArrayList<>();
    private FolderSelectionListener listener;

    public FolderChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFolderPath(String path) {
        this.folder = new File(path);
    }

    public void setFolderSelectionListener(FolderSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onClick() {
        showFolder();
    }

    private void showFolder() {
        subfolders.clear();
        File[] files = folder.listFiles();
        // listFiles gives null for a path it cannot list. The dialog then shows only "..".
        if (files != null) {
            // Files sort by their path names.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    subfolders.add(file);
                }
            }
        }
        String[] names = new String[subfolders.size() + 1];
        names[0] = "..";
        for (int i = 0; i < subfolders.size(); i++) {
            names[i + 1] = subfolders.get(i).getName();
        }
        // A tap on a list row closes this dialog, and onClick then opens a new dialog for the next
        // folder.
        new AlertDialog.Builder(getContext()).setTitle(folder.getPath()).setItems(names, this)
                .setPositiveButton(R.string.folder_select, this).setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            persistString(folder.getPath());
            setSummary(folder.getPath());
            // The listener must have been set, or this call throws.
            listener.onFolderSelected();
            return;
        }
        if (which == 0) {
            // At the root there is no parent, so the same folder is shown again.
            if (folder.getParentFile() != null) {
                folder = folder.getParentFile();
            }
        } else {
            // Example: row 3 opens subfolders entry 2.
            folder = subfolders.get(which - 1);
        }
        showFolder();
    }
}
