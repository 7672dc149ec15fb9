package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes and margins that the generated bindings set on their views, in dp.
 */
public class ViewSizeAdapter {

    private static int px(View view, int dp) {
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }

    /** Sets the view's width and height; a size of 0 keeps the layout's own. */
    public static void setSize(View view, int width, int height, int unused) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width > 0) params.width = px(view, width);
        if (height > 0) params.height = px(view, height);
        view.setLayoutParams(params);
    }

    /** Sets the view's top, bottom, start and end margins. */
    public static void setMargins(View view, int top, int bottom, int start, int end) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(px(view, start), px(view, top), px(view, end), px(view, bottom));
        view.setLayoutParams(params);
    }
}
