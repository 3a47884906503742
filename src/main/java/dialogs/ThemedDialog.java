/*
 * Builds a single-button alert dialog entirely in its constructor from string resources, leaving
 * showing it to the caller.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalnenex.controlcenterios12.R;

/**
 * Describes what the PRO version brings (no ads, every gesture action).
 */
public class ThemedDialog extends AlertDialog {

    public ThemedDialog(Context context, int theme) {
        super(context, theme);
        setTitle(R.string.premium_title);
        setMessage(context.getString(R.string.premium_message));
        // With no listener, the close button only dismisses the dialog.
        setButton(BUTTON_POSITIVE, context.getString(R.string.premium_close), (DialogInterface.OnClickListener) null);
    }
}
