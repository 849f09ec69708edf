/*
 * Exposes the four views of a collapsed calendar day cell as final fields, with static ways to
 * inflate the layout or attach to a view already inflated from it. Each non-deprecated overload
 * supplies DataBindingUtil's default component and forwards to a deprecated twin. That twin hands
 * R.layout.collapsed_calendar_day_view to the base class helpers, which return the concrete
 * binding cast to this type.
 */
package com.pelrinia.abudhabimasters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelrinia.abudhabimasters.R;

/**
 * Binding for the collapsed_calendar_day_view layout: one day cell of the calendar.
 */
public abstract class CollapsedCalendarDayViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHistoryCheck;

  @NonNull
  public final ImageView ivSelectedDay;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvWeekDay;

  /**
   * The subclass passes the views in already cast, in this parameter order rather than in their
   * slot order. _localFieldCount is the number of observed fields, which the concrete class gives
   * as 0.
   */
  protected CollapsedCalendarDayViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivHistoryCheck, ImageView ivSelectedDay, TextView tvDate, TextView tvWeekDay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHistoryCheck = ivHistoryCheck;
    this.ivSelectedDay = ivSelectedDay;
    this.tvDate = tvDate;
    this.tvWeekDay = tvWeekDay;
  }

  @NonNull
  public static CollapsedCalendarDayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated cell is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollapsedCalendarDayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CollapsedCalendarDayViewBinding>inflateInternal(inflater, R.layout.collapsed_calendar_day_view, root, attachToRoot, component);
  }

  @NonNull
  public static CollapsedCalendarDayViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the detached four-argument form, but with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollapsedCalendarDayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached cell that has no parent layout
    // parameters until a container adds it.
    return ViewDataBinding.<CollapsedCalendarDayViewBinding>inflateInternal(inflater, R.layout.collapsed_calendar_day_view, null, false, component);
  }

  public static CollapsedCalendarDayViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CollapsedCalendarDayViewBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from collapsed_calendar_day_view; the base lookup's result is
    // cast to this type.
    return (CollapsedCalendarDayViewBinding)bind(component, view, R.layout.collapsed_calendar_day_view);
  }
}
