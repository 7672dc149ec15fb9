/*
 * Keeps a fragment's views in step with twelve LiveData values of its view model and routes eight
 * clickable views to the fragment's handlers. Setting vm, or a change in one LiveData, marks bits
 * in mDirtyFlags under the binding's lock and requests a rebind. executeBindings then takes and
 * clears the bits, re-reads and re-observes only the marked slots, and writes those values into
 * the views. Clicks pass through ClickListener objects carrying a source id into
 * _internalCallbackOnClick, which reads the click variable current at that moment.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.garrilix.answer.BR;
import com.garrilix.answer.R;
import com.garrilix.answer.mvvm.ui.fragment.AnswerQYFragment;
import com.garrilix.answer.mvvm.viewmodel.AnswerQYViewModel;

import unnamed.ClickListener;

/**
 * Binds fragment_answer_qy: the view model's texts and switches (LiveData, slots 0 to 11) fill its
 * views, and the clicks go to the fragment.
 */
public class FragmentAnswerQyBindingImpl extends FragmentAnswerQyBinding implements ClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with an id and no expression; slots 1 to 18 are the tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.adContainerFly, 19);
        sViewsWithIds.put(R.id.flTranslucent, 20);
        sViewsWithIds.put(R.id.smartRefreshLayout, 21);
        sViewsWithIds.put(R.id.constraintLayout, 22);
        sViewsWithIds.put(R.id.recyclerView1, 23);
        sViewsWithIds.put(R.id.recyclerView2, 24);
        sViewsWithIds.put(R.id.recyclerView3, 25);
        sViewsWithIds.put(R.id.imageView2, 26);
        sViewsWithIds.put(R.id.textView6, 27);
        sViewsWithIds.put(R.id.progressBar2, 28);
        sViewsWithIds.put(R.id.imageView7, 29);
        sViewsWithIds.put(R.id.lavTimeAcceleration, 30);
    }
    // views: the texts bound without an id (lives countdown, countdown, withdraw line, ad skip and lottery cooldowns)
    @NonNull
    private final TextView liveCdView;
    @NonNull
    private final TextView countDownView;
    @NonNull
    private final TextView txDesView;
    @NonNull
    private final TextView adSkipCdView;
    @NonNull
    private final TextView lotteryCdView;
    // listeners: back, guide, sign, ad skip, lottery, quick pass, lucky pack, reload
    private final View.OnClickListener[] clickListeners = new View.OnClickListener[9];

    public FragmentAnswerQyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The returned array holds 31 views, with slot 0 being the root, so it covers the 18
        // tagged views and the 12 listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private FragmentAnswerQyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 tells the base class how many observable slots to keep, one per LiveData returned by
        // liveData.
        super(bindingComponent, root, 12
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.ImageView) bindings[1]
            , (TextView) bindings[8]
            , (android.widget.ImageView) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (com.hjq.shape.view.ShapeTextView) bindings[14]
            , null, null
            , (android.widget.ImageView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , null, null, null
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.ImageView) bindings[29]
            , (TextView) bindings[4]
            , (com.garrilix.answer.widget.AnswerPartProgressView) bindings[17]
            , (TextView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[21]
            , (android.widget.ProgressBar) bindings[28]
            , null, null
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[30]
            );
        // mapBindings finds the expression views by their binding_ tags. Clearing those tags and
        // the root's leaves the views untagged before setRootTag stores this binding on the root.
        for (Object view : bindings) {
            if (view instanceof View && ((View) view).getTag() instanceof String
                    && ((String) ((View) view).getTag()).startsWith("binding_")) {
                ((View) view).setTag(null);
            }
        }
        ((View) bindings[0]).setTag(null);
        this.liveCdView = (TextView) bindings[5];
        this.countDownView = (TextView) bindings[6];
        this.txDesView = (TextView) bindings[7];
        this.adSkipCdView = (TextView) bindings[9];
        this.lotteryCdView = (TextView) bindings[12];
        setRootTag(root);
        // Index 0 stays null: the ids run from 1 to 8 to match the cases in
        // _internalCallbackOnClick, which is why the array has 9 entries.
        for (int i = 1; i < clickListeners.length; i++) {
            clickListeners[i] = new ClickListener(this, i);
        }
        // Sets only the invalidate-all bit, which makes executeBindings re-read every slot and
        // attach the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than or-ing loses nothing, because 0x4000 alone already makes every
            // slot re-read.
            mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids other than vm and click, telling the caller that this layout has
        // no such variable.
        if (BR.vm == variableId) {
            setVm((AnswerQYViewModel) variable);
        } else if (BR.click == variableId) {
            setClick((AnswerQYFragment) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setVm(@Nullable AnswerQYViewModel Vm) {
        this.vm = Vm;
        synchronized(this) {
            // Bit 12 is part of the 0x5000 mask in executeBindings, so a new view model re-reads
            // and re-registers all twelve slots; setting null then blanks every text and hides the
            // views bound to visibility.
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable AnswerQYFragment Click) {
        this.click = Click;
        synchronized(this) {
            // No test in executeBindings reads 0x2000: the click variable takes effect because
            // _internalCallbackOnClick reads the field on each tap.
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Accepts only slots 0 to 11 with the whole-object field id. The bit it sets makes the
        // next pass re-read that slot alone, and returning true lets the base class request that
        // rebind.
        if (localFieldId < 0 || localFieldId >= 12 || fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    /** The view model's LiveData of slot [localFieldId]. */
    private static MutableLiveData<?> liveData(AnswerQYViewModel vm, int localFieldId) {
        // The slot number is shared by the flag bit, the registration slot and the values index,
        // so this order must hold; any id past 10 returns the part-time visibility.
        switch (localFieldId) {
            case 0: return vm.getLivesText();
            case 1: return vm.getLiveCdText();
            case 2: return vm.getLiveCdVisible();
            case 3: return vm.getCountDownText();
            case 4: return vm.getTxDesText();
            case 5: return vm.getAdSkipCdText();
            case 6: return vm.getLotteryCountText();
            case 7: return vm.getLotteryCdText();
            case 8: return vm.getFastNumText();
            case 9: return vm.getFastPassVisible();
            case 10: return vm.getLevelProgressVisible();
            default: return vm.getPartTimeVisible();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during the
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AnswerQYViewModel vm = this.vm;
        Object[] values = new Object[12];
        // Example: if only the countdown LiveData fired, dirtyFlags is 0x8, so slot 3 re-reads and
        // the other eleven stay NOT_DIRTY, leaving their views untouched.
        for (int i = 0; i < 12; i++) {
            // A slot re-reads when its LiveData changed, the view model changed or all is invalid.
            if ((dirtyFlags & ((1L << i) | 0x5000L)) != 0) {
                MutableLiveData<?> data = vm != null ? liveData(vm, i) : null;
                // Moves slot i's observer onto this LiveData, so a replaced view model no longer
                // drives the views through its old LiveData.
                updateLiveDataRegistration(i, data);
                values[i] = data != null ? data.getValue() : null;
            } else {
                values[i] = NOT_DIRTY;
            }
        }
        // The listeners dispatch by id through this binding, so attaching them on each
        // invalidate-all is enough, even when click changes.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.imageView1.setOnClickListener(clickListeners[1]);
            this.imageView3.setOnClickListener(clickListeners[2]);
            this.answerSignIv.setOnClickListener(clickListeners[3]);
            this.textView1.setOnClickListener(clickListeners[4]);
            this.textView4.setOnClickListener(clickListeners[5]);
            this.imageView4.setOnClickListener(clickListeners[6]);
            this.luckyPackIv.setOnClickListener(clickListeners[7]);
            this.imageView5.setOnClickListener(clickListeners[8]);
        }
        setText(this.textView5, values[0]);
        setText(this.liveCdView, values[1]);
        setVisible(this.liveCdView, values[2]);
        setText(this.countDownView, values[3]);
        setText(this.txDesView, values[4]);
        setText(this.adSkipCdView, values[5]);
        setText(this.textView3, values[6]);
        setText(this.lotteryCdView, values[7]);
        setText(this.shapeTextView, values[8]);
        // One value can drive several views: slot 9 shows or hides both imageView4 and
        // shapeTextView, and slot 10 both progressBar1 and luckyPackIv.
        setVisible(this.imageView4, values[9]);
        setVisible(this.shapeTextView, values[9]);
        setVisible(this.progressBar1, values[10]);
        setVisible(this.luckyPackIv, values[10]);
        setVisible(this.partProgressView, values[11]);
    }

    /**
     * A marker distinct from null: null means clear the view, and NOT_DIRTY means leave it as it
     * is.
     */
    private static final Object NOT_DIRTY = new Object();

    private static void setText(TextView view, Object value) {
        if (value != NOT_DIRTY) {
            // The cast requires each text LiveData to hold a CharSequence or null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(view, (CharSequence) value);
        }
    }

    /** vm.xVisible ? View.VISIBLE : View.GONE, a null value reading as false. */
    private static void setVisible(View view, Object value) {
        if (value != NOT_DIRTY) {
            // Any value other than Boolean.TRUE, a non-Boolean included, gives GONE, never
            // INVISIBLE.
            view.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // With no fragment set a tap does nothing, and ids outside 1 to 8 match no case.
        AnswerQYFragment click = this.click;
        if (click == null) {
            return;
        }
        switch(sourceId) {
            case 1: click.onBackClick(); break;
            case 2: click.showIdiomGuide(); break;
            case 3: click.onSignClick(); break;
            case 4: click.onAdClick(); break;
            case 5: click.onLotteryClick(); break;
            case 6: click.onQuickPassClick(); break;
            case 7: click.onLuckPacketClick(); break;
            case 8: click.reloadData(); break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flags 0 to 11: the LiveData of slots 0 to 11 (see liveData)
        flag 12 (0x1000L): vm
        flag 13 (0x2000L): click
        flag 14 (0x4000L): invalidate all
    flag mapping end*/
}
