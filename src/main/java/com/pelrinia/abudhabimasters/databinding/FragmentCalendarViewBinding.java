/*
 * Exposes the eight views of the calendar fragment layout as final fields: an inner
 * ConstraintLayout, the month row with its expand arrow and labels, a shimmer container and a
 * ViewPager2. Static factories inflate fragment_calendar_view or bind an existing view. Each
 * non-deprecated factory supplies DataBindingUtil's default component and forwards to a deprecated
 * one. That one calls the base class helpers with the layout id and returns the result cast to
 * this type.
 */
package com.pelrinia.abudhabimasters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.pelrinia.abudhabimasters.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binding for the fragment_calendar_view layout: the month header, the shimmer and the month pager.
 */
public abstract class FragmentCalendarViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clInnerCalendarView;

  @NonNull
  public final ImageView ivArrowExpand;

  @NonNull
  public final LinearLayout llMonth;

  /**
   * ShimmerFrameLayout comes from the shimmer library imported above, not from the platform.
   */
  @NonNull
  public final ShimmerFrameLayout sfCalendar;

  @NonNull
  public final TextView tvChooseDate;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvTotalCount;

  /**
   * A ViewPager2 that the code using this binding gives pages through its adapter.
   */
  @NonNull
  public final ViewPager2 vpNutritionHistory;

  /**
   * The concrete subclass passes all eight views already cast, in this parameter order.
   * _localFieldCount is the number of observed fields that the base class tracks.
   */
  protected FragmentCalendarViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clInnerCalendarView, ImageView ivArrowExpand, LinearLayout llMonth, ShimmerFrameLayout sfCalendar, TextView tvChooseDate, TextView tvMonth, TextView tvTotalCount, ViewPager2 vpNutritionHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clInnerCalendarView = clInnerCalendarView;
    this.ivArrowExpand = ivArrowExpand;
    this.llMonth = llMonth;
    this.sfCalendar = sfCalendar;
    this.tvChooseDate = tvChooseDate;
    this.tvMonth = tvMonth;
    this.tvTotalCount = tvTotalCount;
    this.vpNutritionHistory = vpNutritionHistory;
  }

  @NonNull
  public static FragmentCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCalendarViewBinding>inflateInternal(inflater, R.layout.fragment_calendar_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the detached overload below, but with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attachToRoot inflate a detached tree without parent layout
    // parameters, for callers that add the view to a container themselves.
    return ViewDataBinding.<FragmentCalendarViewBinding>inflateInternal(inflater, R.layout.fragment_calendar_view, null, false, component);
  }

  public static FragmentCalendarViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCalendarViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_calendar_view. The base lookup's result is cast
    // to this abstract type.
    return (FragmentCalendarViewBinding)bind(component, view, R.layout.fragment_calendar_view);
  }
}
