// Stand-in for GuideView (com.binioter.guideview, not served): a hint shown over a guide's mask.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    View getView(LayoutInflater inflater);
}
