package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalnenex.controlcenterios12.R;

/**
 * Asks before leaving a screen on Back: leaving finishes the activity, staying only closes the
 * dialog.
 */
public class BackPressDialog extends AlertDialog {

    public BackPressDialog(final Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.back_press_message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.back_press_leave), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.back_press_stay), (DialogInterface.OnClickListener) null);
    }
}
