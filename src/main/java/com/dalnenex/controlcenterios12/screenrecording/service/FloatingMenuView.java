package com.dalnenex.controlcenterios12.screenrecording.service;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnenex.controlcenterios12.R;

/**
 * The record menu's own floating view: holds the menu layout, reports its toggle and close items to
 * a listener and shows the recording state (activated while recording).
 */
public class FloatingMenuView extends FrameLayout implements View.OnClickListener {
    private FloatingMenuActionListener listener;

    /**
     * Told when the record toggle or the close item of the menu is tapped.
     */
    public interface FloatingMenuActionListener {
        void onStopRequested(FloatingMenuView v);

        void onToggleRequested(FloatingMenuView v);
    }

    public FloatingMenuView(Context context) {
        super(context);
    }

    /**
     * Binds the toggle and the close item of the layout already added to this view.
     */
    public void setOnItemClickListener(FloatingMenuActionListener listener) {
        this.listener = listener;
        findViewById(R.id.btn_toggle_record).setOnClickListener(this);
        findViewById(R.id.start_layout).setOnClickListener(this);
    }

    public void setRecordingState(RecordingState state) {
        setActivated(state == RecordingState.RECORDING);
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_toggle_record) {
            listener.onToggleRequested(this);
        } else {
            listener.onStopRequested(this);
        }
    }
}
