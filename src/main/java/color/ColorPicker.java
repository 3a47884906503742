/*
 * Builds a dialog whose grid holds one round swatch per entry of the colour array resource, each
 * 40dp wide with 6dp margins. A swatch whose colour equals the given colour gets a 3dp black ring.
 * Tapping a swatch calls the listener with its colour and then dismisses the dialog.
 */
package color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.dalnenex.controlcenterios12.R;

import utils.DeviceUtils;

/**
 * A dialog of colour swatches; the current colour is ringed. A tap hands the colour to the
 * listener and closes the dialog.
 */
public class ColorPicker extends AlertDialog {

    /**
     * Receives the colour picked.
     */
    public interface ColorListener {
        void onColorSelected(int color);
    }

    public ColorPicker(Context context, int color, final ColorListener listener) {
        super(context);
        setTitle(R.string.color_picker_title);
        View view = LayoutInflater.from(context).inflate(R.layout.color_picker, null);
        ViewGroup grid = (ViewGroup) view.findViewById(R.id.color_grid);
        int size = DeviceUtils.dpToPx(context, 40);
        int margin = DeviceUtils.dpToPx(context, 6);
        TypedArray colors = context.getResources().obtainTypedArray(R.array.color_picker_colors);
        for (int i = 0; i < colors.length(); i++) {
            // An entry that is not a colour reads as black.
            final int swatchColor = colors.getColor(i, Color.BLACK);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(swatchColor);
            // An exact int comparison, alpha included. If no entry matches, no swatch is ringed;
            // if several entries are equal, all of them are.
            if (swatchColor == color) {
                shape.setStroke(DeviceUtils.dpToPx(context, 3), Color.BLACK);
            }
            View swatch = new View(context);
            swatch.setBackground(shape);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(swatchColor);
                    // The listener runs before the dialog closes.
                    dismiss();
                }
            });
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            // GridLayout.LayoutParams built from the margin params keep both the 40dp size and the
            // 6dp margins.
            grid.addView(swatch, new GridLayout.LayoutParams(params));
        }
        // Safe to recycle here, as each colour was already copied into swatchColor during the
        // loop.
        colors.recycle();
        setView(view);
    }
}
