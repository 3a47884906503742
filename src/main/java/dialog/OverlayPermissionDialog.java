/*
 * Builds an alert dialog whose grant button calls back into MainActivity.requestPermissions, so
 * the activity runs its permission requests again, while the cancel button only closes it.
 */
package dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.activity.MainActivity;

/**
 * Tells the user the bar cannot show without the overlay and write-settings permissions, and
 * offers the system screens again.
 */
public class OverlayPermissionDialog extends AlertDialog {

    public OverlayPermissionDialog(final MainActivity activity, int theme) {
        super(activity, theme);
        setTitle(R.string.overlay_permission_title);
        setMessage(activity.getString(R.string.overlay_permission_message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.overlay_permission_grant), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.requestPermissions();
            }
        });
        // The cast is needed because setButton also has an overload taking a Message; a null
        // listener makes the button just dismiss the dialog.
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.overlay_permission_cancel), (DialogInterface.OnClickListener) null);
    }
}
