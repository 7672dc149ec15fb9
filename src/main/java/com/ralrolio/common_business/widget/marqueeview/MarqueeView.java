package com.ralrolio.common_business.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A one-line notice board: shows its texts one at a time, turning to the next every three seconds.
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setData(List<String> texts) {
        stopFlipping();
        removeAllViews();
        for (String text : texts) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setSingleLine();
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(0xFF5D4037);
            addView(view);
        }
        if (texts.size() > 1) {
            startFlipping();
        }
    }
}
