/*
 * Fills a picture-question fragment from the LiveData of its view model and routes four taps to a
 * click handler. The constructor maps eighteen view slots and keeps them all in views. It attaches
 * listeners that read mClick at tap time, so setClick needs no rebind. setVm, and any change in a
 * registered LiveData, set the single dirty bit and schedule executeBindings. That pass re-reads
 * every value from vm, registers each LiveData under its own local field id and rewrites all the
 * views.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.bumptech.glide.Glide;
import com.garrilix.walk.R;
import com.garrilix.walk.home.fragment.AnswerPicGuessIdiomFragment;
import com.garrilix.walk.home.viewmodel.AnswerPicGuessIdiomViewModel;

/**
 * Binding for fragment_answer_pic_guess_idiom: the question's picture, progress and limit, the
 * red papers left, the tool buttons' counts (or "看视频" once a tool's free uses are gone), and
 * the clicks handed to click.
 */
public class FragmentAnswerPicGuessIdiomBindingImpl extends FragmentAnswerPicGuessIdiomBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flTranslucent, 1);
        sViewsWithIds.put(R.id.includeRewardTopBar, 2);
        sViewsWithIds.put(R.id.redPaperIcon, 3);
        sViewsWithIds.put(R.id.rvAnswer, 4);
        sViewsWithIds.put(R.id.rvIdiom, 5);
        sViewsWithIds.put(R.id.tvBack, 6);
        sViewsWithIds.put(R.id.tvProgressStart, 7);
        sViewsWithIds.put(R.id.pbProgress, 8);
        sViewsWithIds.put(R.id.tvProgressTotal, 9);
        sViewsWithIds.put(R.id.tvWithdrawalLimit, 10);
        sViewsWithIds.put(R.id.ivTopic, 11);
        sViewsWithIds.put(R.id.tvTip, 12);
        sViewsWithIds.put(R.id.tvRemove, 13);
        sViewsWithIds.put(R.id.vRedPaper1, 14);
        sViewsWithIds.put(R.id.vRedPaper2, 15);
        sViewsWithIds.put(R.id.vRedPaper3, 16);
        sViewsWithIds.put(R.id.vRedPaper4, 17);
    }
    /**
     * This holds the whole mapBindings array, indexed as in sViewsWithIds; views without a public
     * field are reached only through it, with a cast.
     */
    private final Object[] views;

    public FragmentAnswerPicGuessIdiomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentAnswerPicGuessIdiomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fifteen local field ids are reserved, which covers ids 0 to 13 that executeBindings
        // registers.
        super(bindingComponent, root, 15
            , (android.widget.FrameLayout) bindings[1]
            , LayoutTopRewardBinding.bind((View) bindings[2])
            , (TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        views = bindings;
        setRootTag(root);
        ((View) views[6]).setOnClickListener(v -> { if (mClick != null) mClick.onBackClick(); });
        ((View) views[12]).setOnClickListener(v -> { if (mClick != null) mClick.onTipClick(); });
        ((View) views[13]).setOnClickListener(v -> { if (mClick != null) mClick.onRemoveClick(); });
        // Each listener checks mClick when it is tapped, so taps before setClick, or after
        // setClick(null), do nothing.
        redPaperIcon.setOnClickListener(v -> { if (mClick != null) mClick.onWatchAdClick(); });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is recognised here; vm and click are set only through setVm and setClick.
        return false;
    }

    @Override
    public void setVm(@Nullable AnswerPicGuessIdiomViewModel vm) {
        this.mVm = vm;
        invalidateAll();
    }

    @Override
    public void setClick(@Nullable AnswerPicGuessIdiomFragment.ClickHandler click) {
        this.mClick = click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Returning true after marking the bit dirty tells the base class to schedule a rebind for
        // any change in a registered LiveData.
        return true;
    }

    /** The live data's value, observed under [field] from now on. */
    private <T> T value(int field, LiveData<T> data) {
        // Registering under a fixed id replaces whatever was observed there before, so the
        // LiveData of a new vm takes over the same slot.
        updateLiveDataRegistration(field, data);
        return data.getValue();
    }

    private static String text(Object value) {
        // Null becomes the empty string, so for example a null red count shows as 看视频开红包().
        return value == null ? "" : String.valueOf(value);
    }

    private static int shown(Boolean visible) {
        // Null and false both give INVISIBLE, which hides the view but keeps its space in the
        // layout.
        return Boolean.TRUE.equals(visible) ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        AnswerPicGuessIdiomViewModel vm = mVm;
        if (vm == null) {
            // With no vm, the dirty bit is already cleared and the views keep what they last
            // showed.
            return;
        }
        ((TextView) views[7]).setText(text(value(0, vm.getProgressStartText())));
        // A null progress is drawn as 0.
        Integer progress = value(1, vm.getProgress());
        ((ProgressBar) views[8]).setProgress(progress == null ? 0 : progress);
        ((TextView) views[9]).setText(text(value(2, vm.getProgressTotalText())));
        ((TextView) views[10]).setText(text(value(3, vm.getWithdrawalLimit())));
        String topic = value(4, vm.getTopic());
        if (topic != null) {
            // A null topic leaves the image unchanged; otherwise Glide, scoped to this image view,
            // loads the topic into it.
            Glide.with((ImageView) views[11]).load(topic).into((ImageView) views[11]);
        }
        // A red count of 3 gives 看视频开红包(3). Each of the two tool texts below shows its 看视频 form
        // while its ad flag is true, and otherwise its free count, for example 提示(2).
        redPaperIcon.setText("看视频开红包(" + text(value(5, vm.getRedNum())) + ")");
        ((TextView) views[12]).setText(Boolean.TRUE.equals(value(6, vm.getShowTipsAd()))
                ? "提示(看视频)" : "提示(" + text(value(7, vm.getTipsFreeNum())) + ")");
        ((TextView) views[13]).setText(Boolean.TRUE.equals(value(8, vm.getShowRemoveAd()))
                ? "去除干扰项(看视频)" : "去除干扰项(" + text(value(9, vm.getRemoveFreeNum())) + ")");
        ((View) views[14]).setVisibility(shown(value(10, vm.getRedPaper1Visible())));
        ((View) views[15]).setVisibility(shown(value(11, vm.getRedPaper2Visible())));
        ((View) views[16]).setVisibility(shown(value(12, vm.getRedPaper3Visible())));
        ((View) views[17]).setVisibility(shown(value(13, vm.getRedPaper4Visible())));
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
