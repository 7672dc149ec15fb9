package com.garrilix.walk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's small switch, a SwitchCompat whose listener is told the switch's state once as it is
 * set (its callers pass over that first callback).
 */
public class SmallTrackSwitch extends SwitchCompat {
    public SmallTrackSwitch(Context context) {
        super(context);
    }

    public SmallTrackSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        if (listener != null) {
            listener.onCheckedChanged(this, isChecked());
        }
    }
}
