/*
 * Exposes four views of the dialog_red_wait_withdraw layout as public fields: the close icon, the
 * confirm text and two top texts. The constructor receives the layout's views in a fixed order and
 * keeps only closeIv, ensureTv, outTopTv and topTextTv.
 */
package com.ralrolio.common_business.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

/**
 * Public view fields for the dialog_red_wait_withdraw layout.
 */
public abstract class DialogRedWaitWithdrawBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ShapeTextView ensureTv;

  @NonNull
  public final TextView outTopTv;

  @NonNull
  public final TextView topTextTv;

  /**
   * Which view becomes which field depends only on parameter position, so callers must pass the
   * views in exactly this order.
   */
  protected DialogRedWaitWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIv, ShapeTextView ensureTv, ShapeView gray, ShapeView green, TextView greenDescTv,
      View line, ShapeView orange, TextView orangeDescTv, TextView outTopTv, ShapeConstraintLayout shapeBg,
      TextView topTextTv, TextView topTv, FrameLayout ttAdContainer, TextView unitTv, ShapeView viewBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIv = closeIv;
    this.ensureTv = ensureTv;
    this.outTopTv = outTopTv;
    this.topTextTv = topTextTv;
  }
}
