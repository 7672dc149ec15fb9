/*
 * Binds the answer-lottery fragment layout to an AnswerLotteryViewModel and an
 * AnswerLotteryFragment. A setter call, or a LiveData change reported through onFieldChange, ORs a
 * bit into mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits
 * under the object lock and rewrites only the TextViews whose source bits are set. Click listeners
 * are attached on the full-invalidate pass and forward clicks from imageView and rlBack to
 * whichever fragment is set when the click happens.
 */
package com.garrilix.answer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.answer.BR;
import com.garrilix.answer.R;

import unnamed.ClickListener;

public class FragmentAnswerLotteryBindingImpl extends FragmentAnswerLotteryBinding implements ClickListener.Listener {

    /**
     * No included layouts, so null is passed through to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view found by id to its slot in the bindings array (6 to 12); slots 0 to 5 are the
     * other views, filling the 13 slots requested in the public constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flTranslucent, 6);
        sViewsWithIds.put(R.id.titleTv, 7);
        sViewsWithIds.put(R.id.textTv1, 8);
        sViewsWithIds.put(R.id.lotteryDzIv, 9);
        sViewsWithIds.put(R.id.wheelSurfView, 10);
        sViewsWithIds.put(R.id.videoIv, 11);
        sViewsWithIds.put(R.id.adContainerFly, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout frameRoot;
    /**
     * Slot 2 of the bindings array; receives the title text from the view model.
     */
    @NonNull
    private final android.widget.TextView titleTextView;
    /**
     * Slot 5 of the bindings array; receives the content text from the view model.
     */
    @NonNull
    private final android.widget.TextView textView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    /**
     * Created with source id 2 and attached to rlBack; clickListener1 uses id 1 and goes on
     * imageView, and these ids select the case in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener2;

    public FragmentAnswerLotteryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the bindings array size, one slot per indexed view 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentAnswerLotteryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData registration slots used by updateLiveDataRegistration: 0 for
        // title, 1 for stroke text, 2 for content.
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (com.garrilix.common.widget.StrokeTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (com.hjq.shape.view.ShapeTextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (com.garrilix.common.widget.wheelsurfview.WheelSurfView) bindings[10]
            );
        // Tags are cleared on the views not listed in sViewsWithIds, then setRootTag ties this
        // binding to the root view.
        this.imageView.setTag(null);
        this.strokeTextView.setTag(null);
        this.rlBack.setTag(null);
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.titleTextView = (android.widget.TextView) bindings[2];
        this.titleTextView.setTag(null);
        this.textView2 = (android.widget.TextView) bindings[5];
        this.textView2.setTag(null);
        setRootTag(root);
        // listeners
        clickListener1 = new ClickListener(this, 1);
        clickListener2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 alone suffices because every mask in
                // executeBindings includes 0x20, so all three texts and both listeners are
                // refreshed.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including one from a setter or LiveData change that no
        // binding pass has consumed yet.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, telling the caller this layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.garrilix.answer.mvvm.viewmodel.AnswerLotteryViewModel) variable);
        }
        else if (BR.fragment == variableId) {
            setFragment((com.garrilix.answer.mvvm.ui.fragment.AnswerLotteryFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garrilix.answer.mvvm.viewmodel.AnswerLotteryViewModel ViewModel) {
        // Stored before the bit is set so the rebind reads the new model; 0x8 is in masks 0x29,
        // 0x2a and 0x2c, so all three texts are re-read and their LiveData registrations move to
        // the new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable com.garrilix.answer.mvvm.ui.fragment.AnswerLotteryFragment Fragment) {
        // Bit 0x10 appears in no mask in executeBindings, so a new fragment changes no view; the
        // click handlers read this.fragment at click time.
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot from executeBindings (0 title, 1 stroke text, 2
        // content); true reports that a rebind is needed, and any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelLiveData0((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelLiveData1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelLiveData2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelLiveData0(androidx.lifecycle.MutableLiveData<java.lang.String> ModelLiveData0, int fieldId) {
        // Marks title bit 0x1 only for a BR._all change; any other fieldId leaves the flags alone
        // and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLiveData1(androidx.lifecycle.MutableLiveData<java.lang.String> ModelLiveData1, int fieldId) {
        // Marks bit 0x2, which only the stroke-text mask 0x2a contains among the three text masks.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLiveData2(androidx.lifecycle.MutableLiveData<java.lang.String> ModelLiveData2, int fieldId) {
        // Marks bit 0x4, which only the content-text mask 0x2c contains among the three text
        // masks.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a change arriving during binding sets
        // fresh bits for another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelLiveData1 = null;
        java.lang.String modelLiveData0 = null;
        com.garrilix.answer.mvvm.viewmodel.AnswerLotteryViewModel viewModel = this.viewModel;
        java.lang.String modelLiveData2 = null;

        // 0x2f is the union of the three text masks, each being the source's own bit plus 0x8
        // (viewModel) plus 0x20 (invalidate all). Example: a title update sets only 0x1; 0x1 &
        // 0x29 is nonzero while the 0x2a and 0x2c tests fail, so only titleTextView is rewritten.
        if ((dirtyFlags & 0x2fL) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {
                    // read viewModel != null ? viewModel.getTitleText() : null
                    androidx.lifecycle.LiveData<java.lang.String> titleLiveData = viewModel != null ? viewModel.getTitleText() : null;
                // Moves slot 0's observer to the current title LiveData, or drops it when
                // viewModel is null, in which case the text becomes null.
                updateLiveDataRegistration(0, titleLiveData);


                if (titleLiveData != null) {
                    // modelLiveData1 carries the title value even though its registration slot is
                    // 0.
                    modelLiveData1 = titleLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                    // read viewModel != null ? viewModel.getStrokeText() : null
                    androidx.lifecycle.LiveData<java.lang.String> strokeLiveData = viewModel != null ? viewModel.getStrokeText() : null;
                updateLiveDataRegistration(1, strokeLiveData);


                if (strokeLiveData != null) {
                    // modelLiveData2 carries the stroke text from registration slot 1.
                    modelLiveData2 = strokeLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                    // read viewModel != null ? viewModel.getContentText() : null
                    androidx.lifecycle.LiveData<java.lang.String> contentLiveData = viewModel != null ? viewModel.getContentText() : null;
                updateLiveDataRegistration(2, contentLiveData);


                if (contentLiveData != null) {
                    // modelLiveData0 carries the content text from registration slot 2.
                    modelLiveData0 = contentLiveData.getValue();
                }
            }
        }
        // Only the invalidate-all bit attaches listeners, so model or fragment changes never
        // reattach them.
        if ((dirtyFlags & 0x20L) != 0) {

            this.imageView.setOnClickListener(clickListener1);
            this.rlBack.setOnClickListener(clickListener2);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // Uses the same 0x2a mask as the read above, so modelLiveData2 is always freshly read
            // when applied; a null model or value sets null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.strokeTextView, modelLiveData2);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, modelLiveData1);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, modelLiveData0);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each ClickListener was built with: 1 for imageView, 2 for rlBack.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.garrilix.answer.mvvm.ui.fragment.AnswerLotteryFragment fragment = this.fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                // The field is copied to a local first so the null check and the call see the same
                // fragment; with no fragment set the click does nothing.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onImageViewClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.garrilix.answer.mvvm.ui.fragment.AnswerLotteryFragment fragment = this.fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                // Same local-copy check for the back click; no fragment set means nothing happens.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onBackClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getTitleText()
        flag 1 (0x2L): viewModel.getStrokeText()
        flag 2 (0x4L): viewModel.getContentText()
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): fragment
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
