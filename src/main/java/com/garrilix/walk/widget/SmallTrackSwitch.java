package com.garrilix.walk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** The app's small switch, a SwitchCompat. */
public class SmallTrackSwitch extends SwitchCompat {
    public SmallTrackSwitch(Context context) {
        super(context);
    }

    public SmallTrackSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
