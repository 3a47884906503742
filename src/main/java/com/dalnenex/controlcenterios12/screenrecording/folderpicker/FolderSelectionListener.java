package com.dalnenex.controlcenterios12.screenrecording.folderpicker;

/**
 * Told when the folder chooser has stored a new folder for recordings.
 */
public interface FolderSelectionListener {
    void onFolderSelected();
}
