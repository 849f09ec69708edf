/*
 * Holds typed references to the views of the activity_fitness_history_new layout, so callers reach
 * them as fields instead of looking them up by id. Every inflate overload and bind end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. The concrete
 * subclass maps the view tree and passes the views to this constructor. Each field is final and
 * set once. toolbar is a nested binding for an included layout, not a plain view.
 */
package com.pelrinia.abudhabimasters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelrinia.abudhabimasters.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ActivityFitnessHistoryNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clNotFound;

  @NonNull
  public final CardView cvActiveEnergy;

  @NonNull
  public final CardView cvBreathing;

  @NonNull
  public final CardView cvDistance;

  @NonNull
  public final CardView cvHeartRate;

  @NonNull
  public final CardView cvMindfulness;

  @NonNull
  public final CardView cvSleep;

  /**
   * The seven cards each pair with an icon, a label and a value text view below. Sleep has no
   * single value field; tvHoursValue, tvHrLabel, tvMinuteValue and tvMinuteLabel are its extra
   * text views.
   */
  @NonNull
  public final CardView cvSteps;

  @NonNull
  public final FrameLayout flCalendarLayout;

  @NonNull
  public final ImageView imgBottomBg;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView ivActiveEnergyIcon;

  @NonNull
  public final ImageView ivBreathingIcon;

  @NonNull
  public final ImageView ivDistanceIcon;

  @NonNull
  public final ImageView ivHeartRateIcon;

  @NonNull
  public final ImageView ivMindfulnessIcon;

  @NonNull
  public final ImageView ivSleepIcon;

  @NonNull
  public final ImageView ivStepsIcon;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * Filled from slot 0 of the subclass's bindings array, which is the layout's root view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The subclass binds the shimmer_articles_history_ include inside this container as a separate
   * contained binding. This class exposes no field for it.
   */
  @NonNull
  public final ShimmerFrameLayout sfHistory;

  /**
   * Binding for the included custom_back_text_toolbar layout. Reach the toolbar's views through
   * this object's own fields.
   */
  @NonNull
  public final CustomBackTextToolbarBinding toolbar;

  @NonNull
  public final TextView tvActiveEnergyLabel;

  @NonNull
  public final TextView tvActiveEnergyValue;

  @NonNull
  public final TextView tvBreathingLabel;

  @NonNull
  public final TextView tvBreathingValue;

  @NonNull
  public final TextView tvDistanceLabel;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvHeartRateLabel;

  @NonNull
  public final TextView tvHeartRateValue;

  @NonNull
  public final TextView tvHoursValue;

  @NonNull
  public final TextView tvHrLabel;

  @NonNull
  public final TextView tvMindfulnessLabel;

  @NonNull
  public final TextView tvMindfulnessValue;

  @NonNull
  public final TextView tvMinuteLabel;

  @NonNull
  public final TextView tvMinuteValue;

  @NonNull
  public final TextView tvSearchText;

  @NonNull
  public final TextView tvSleepLabel;

  @NonNull
  public final TextView tvStepsLabel;

  @NonNull
  public final TextView tvStepsValue;

  /**
   * Parameter order must match the subclass's super call exactly, because that call casts entries
   * of one Object array by index. Two arguments of the same type, such as two TextViews, could be
   * swapped and still compile. _localFieldCount tells ViewDataBinding how many observed fields to
   * track; the subclass passes 1, for the toolbar.
   */
  protected ActivityFitnessHistoryNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clNotFound, CardView cvActiveEnergy,
      CardView cvBreathing, CardView cvDistance, CardView cvHeartRate, CardView cvMindfulness,
      CardView cvSleep, CardView cvSteps, FrameLayout flCalendarLayout, ImageView imgBottomBg,
      ImageView imgSearch, ImageView ivActiveEnergyIcon, ImageView ivBreathingIcon,
      ImageView ivDistanceIcon, ImageView ivHeartRateIcon, ImageView ivMindfulnessIcon,
      ImageView ivSleepIcon, ImageView ivStepsIcon, LinearLayout llHistory,
      NestedScrollView nestedScroll, ConstraintLayout rootView, ShimmerFrameLayout sfHistory,
      CustomBackTextToolbarBinding toolbar, TextView tvActiveEnergyLabel,
      TextView tvActiveEnergyValue, TextView tvBreathingLabel, TextView tvBreathingValue,
      TextView tvDistanceLabel, TextView tvDistanceValue, TextView tvHeartRateLabel,
      TextView tvHeartRateValue, TextView tvHoursValue, TextView tvHrLabel,
      TextView tvMindfulnessLabel, TextView tvMindfulnessValue, TextView tvMinuteLabel,
      TextView tvMinuteValue, TextView tvSearchText, TextView tvSleepLabel, TextView tvStepsLabel,
      TextView tvStepsValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clNotFound = clNotFound;
    this.cvActiveEnergy = cvActiveEnergy;
    this.cvBreathing = cvBreathing;
    this.cvDistance = cvDistance;
    this.cvHeartRate = cvHeartRate;
    this.cvMindfulness = cvMindfulness;
    this.cvSleep = cvSleep;
    this.cvSteps = cvSteps;
    this.flCalendarLayout = flCalendarLayout;
    this.imgBottomBg = imgBottomBg;
    this.imgSearch = imgSearch;
    this.ivActiveEnergyIcon = ivActiveEnergyIcon;
    this.ivBreathingIcon = ivBreathingIcon;
    this.ivDistanceIcon = ivDistanceIcon;
    this.ivHeartRateIcon = ivHeartRateIcon;
    this.ivMindfulnessIcon = ivMindfulnessIcon;
    this.ivSleepIcon = ivSleepIcon;
    this.ivStepsIcon = ivStepsIcon;
    this.llHistory = llHistory;
    this.nestedScroll = nestedScroll;
    this.rootView = rootView;
    this.sfHistory = sfHistory;
    this.toolbar = toolbar;
    this.tvActiveEnergyLabel = tvActiveEnergyLabel;
    this.tvActiveEnergyValue = tvActiveEnergyValue;
    this.tvBreathingLabel = tvBreathingLabel;
    this.tvBreathingValue = tvBreathingValue;
    this.tvDistanceLabel = tvDistanceLabel;
    this.tvDistanceValue = tvDistanceValue;
    this.tvHeartRateLabel = tvHeartRateLabel;
    this.tvHeartRateValue = tvHeartRateValue;
    this.tvHoursValue = tvHoursValue;
    this.tvHrLabel = tvHrLabel;
    this.tvMindfulnessLabel = tvMindfulnessLabel;
    this.tvMindfulnessValue = tvMindfulnessValue;
    this.tvMinuteLabel = tvMinuteLabel;
    this.tvMinuteValue = tvMinuteValue;
    this.tvSearchText = tvSearchText;
    this.tvSleepLabel = tvSleepLabel;
    this.tvStepsLabel = tvStepsLabel;
    this.tvStepsValue = tvStepsValue;
  }

  /**
   * Uses the default component registered with DataBindingUtil.setDefaultComponent, if any, then
   * defers to the four-argument overload.
   */
  @NonNull
  public static ActivityFitnessHistoryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFitnessHistoryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules. With true, the new hierarchy is added to root.
    // With false, root only supplies layout params and may be null.
    return ViewDataBinding.<ActivityFitnessHistoryNewBinding>inflateInternal(inflater, R.layout.activity_fitness_history_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFitnessHistoryNewBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the usual entry point for an activity: the result has no parent, so pass getRoot()
    // to setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFitnessHistoryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false. The returned root is therefore detached and has default
    // layout params until the caller adds it somewhere.
    return ViewDataBinding.<ActivityFitnessHistoryNewBinding>inflateInternal(inflater, R.layout.activity_fitness_history_new, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_fitness_history_new. The view must come
   * from that layout, because the lookup is keyed by its id.
   */
  public static ActivityFitnessHistoryNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFitnessHistoryNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding registered for this layout id being a subclass of this class.
    return (ActivityFitnessHistoryNewBinding)bind(component, view, R.layout.activity_fitness_history_new);
  }
}
