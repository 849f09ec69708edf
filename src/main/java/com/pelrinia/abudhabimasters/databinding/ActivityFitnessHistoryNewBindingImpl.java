/*
 * Concrete binding for activity_fitness_history_new. The constructor walks the inflated tree once
 * with mapBindings, filling a 42-slot array whose indices come from the include table and the id
 * table. It then casts those slots into the parent class's fields. The layout declares no
 * variables, so executeBindings only clears the dirty flags and runs the two nested bindings: the
 * toolbar and the shimmer include. Invalidation, pending checks and the lifecycle owner are all
 * passed down to both children, so they refresh together with this binding.
 */
package com.pelrinia.abudhabimasters.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrinia.abudhabimasters.BR;
import com.pelrinia.abudhabimasters.R;

public class ActivityFitnessHistoryNewBindingImpl extends ActivityFitnessHistoryNewBinding {

    /**
     * Slot 0, the root, includes custom_back_text_toolbar at slot 2. Slot 1, sfHistory, includes
     * shimmer_articles_history_ at slot 3.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. A slot here must equal the index the
     * constructor reads: for example, R.id.cvSteps goes to slot 8, and bindings[8] becomes
     * cvSteps.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 42 slots = the root, the shimmer container, two includes, and 38 id-mapped views in
        // slots 4 to 41. The size must stay above the highest slot used.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(42);
        sIncludes.setIncludes(0, 
            new String[] {"custom_back_text_toolbar"},
            new int[] {2},
            new int[] {com.pelrinia.abudhabimasters.R.layout.custom_back_text_toolbar});
        sIncludes.setIncludes(1, 
            new String[] {"shimmer_articles_history_"},
            new int[] {3},
            new int[] {com.pelrinia.abudhabimasters.R.layout.shimmer_articles_history_});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgBottomBg, 4);
        sViewsWithIds.put(R.id.flCalendarLayout, 5);
        sViewsWithIds.put(R.id.nestedScroll, 6);
        sViewsWithIds.put(R.id.llHistory, 7);
        sViewsWithIds.put(R.id.cvSteps, 8);
        sViewsWithIds.put(R.id.ivStepsIcon, 9);
        sViewsWithIds.put(R.id.tvStepsValue, 10);
        sViewsWithIds.put(R.id.tvStepsLabel, 11);
        sViewsWithIds.put(R.id.cvDistance, 12);
        sViewsWithIds.put(R.id.ivDistanceIcon, 13);
        sViewsWithIds.put(R.id.tvDistanceValue, 14);
        sViewsWithIds.put(R.id.tvDistanceLabel, 15);
        sViewsWithIds.put(R.id.cvHeartRate, 16);
        sViewsWithIds.put(R.id.ivHeartRateIcon, 17);
        sViewsWithIds.put(R.id.tvHeartRateValue, 18);
        sViewsWithIds.put(R.id.tvHeartRateLabel, 19);
        sViewsWithIds.put(R.id.cvActiveEnergy, 20);
        sViewsWithIds.put(R.id.ivActiveEnergyIcon, 21);
        sViewsWithIds.put(R.id.tvActiveEnergyValue, 22);
        sViewsWithIds.put(R.id.tvActiveEnergyLabel, 23);
        sViewsWithIds.put(R.id.cvMindfulness, 24);
        sViewsWithIds.put(R.id.ivMindfulnessIcon, 25);
        sViewsWithIds.put(R.id.tvMindfulnessValue, 26);
        sViewsWithIds.put(R.id.tvMindfulnessLabel, 27);
        sViewsWithIds.put(R.id.cvBreathing, 28);
        sViewsWithIds.put(R.id.ivBreathingIcon, 29);
        sViewsWithIds.put(R.id.tvBreathingValue, 30);
        sViewsWithIds.put(R.id.tvBreathingLabel, 31);
        sViewsWithIds.put(R.id.cvSleep, 32);
        sViewsWithIds.put(R.id.ivSleepIcon, 33);
        sViewsWithIds.put(R.id.tvHoursValue, 34);
        sViewsWithIds.put(R.id.tvHrLabel, 35);
        sViewsWithIds.put(R.id.tvMinuteValue, 36);
        sViewsWithIds.put(R.id.tvMinuteLabel, 37);
        sViewsWithIds.put(R.id.tvSleepLabel, 38);
        sViewsWithIds.put(R.id.clNotFound, 39);
        sViewsWithIds.put(R.id.imgSearch, 40);
        sViewsWithIds.put(R.id.tvSearchText, 41);
    }
    // views
    @NonNull
    private final com.pelrinia.abudhabimasters.databinding.ShimmerArticlesHistoryBinding mboundView1;

    public ActivityFitnessHistoryNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings traverses root once and returns the filled array, which the private
        // constructor consumes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private ActivityFitnessHistoryNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed child, the toolbar binding, which
        // onFieldChange handles as local field id 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[28]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[24]
            , (androidx.cardview.widget.CardView) bindings[32]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
            , (com.pelrinia.abudhabimasters.databinding.CustomBackTextToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            );
        // Slot 3 holds the shimmer include's binding. It is kept privately because the parent
        // class has no field for it.
        this.mboundView1 = (com.pelrinia.abudhabimasters.databinding.ShimmerArticlesHistoryBinding) bindings[3];
        // Links the child to this binding, so the child's rebind requests run through this parent.
        setContainedBinding(this.mboundView1);
        // These views carried layout marker tags that were used during mapping. Clearing them
        // frees the tags for other use.
        this.rootView.setTag(null);
        this.sfHistory.setTag(null);
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view, so a later bind or DataBindingUtil.getBinding on
        // that view returns this instance.
        setRootTag(root);
        // Marks the binding dirty so that the first frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the flag mapped to null, which forces one pass. The children
                // are invalidated directly below.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending if this binding or either child has unapplied changes. Its own flags
            // are read under the lock; the children are checked outside it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so any variableId returns true and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed down so the children observe with the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is observed. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.pelrinia.abudhabimasters.databinding.CustomBackTextToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.pelrinia.abudhabimasters.databinding.CustomBackTextToolbarBinding Toolbar, int fieldId) {
        switch (fieldId) {
            // A change to the whole toolbar binding sets bit 0x1 and returns true, which makes the
            // base class schedule a rebind. A specific fieldId returns false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change that arrives during the pass
            // sets a new bit and leads to another rebind.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings now, in the same pass as this one.
        executeBindingsOn(toolbar);
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
