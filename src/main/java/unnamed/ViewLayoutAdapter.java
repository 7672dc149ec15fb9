package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout binding adapters: sizes and margins given in the design's units (a screen 375 wide)
 * are set in pixels of this screen; 0 leaves a value as it is.
 */
public class ViewLayoutAdapter {
    private static final float DESIGN_WIDTH = 375f;

    private static int px(View view, int design) {
        return Math.round(design * view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }

    /** Width and height, or both from [size] when it is given. */
    public static void adjustSize(View view, int width, int height, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (size > 0) width = height = size;
        if (width > 0) params.width = px(view, width);
        if (height > 0) params.height = px(view, height);
        view.setLayoutParams(params);
    }

    public static void adjustMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left > 0 ? px(view, left) : params.leftMargin, top > 0 ? px(view, top) : params.topMargin,
                right > 0 ? px(view, right) : params.rightMargin, bottom > 0 ? px(view, bottom) : params.bottomMargin);
        view.setLayoutParams(params);
    }
}
