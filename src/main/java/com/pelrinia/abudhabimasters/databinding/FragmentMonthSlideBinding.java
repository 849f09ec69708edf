/*
 * Typed handle for the fragment_month_slide layout, exposing its RecyclerView as rvCalendarPage.
 * Every inflate overload and bind reaches ViewDataBinding's shared paths with the same layout
 * resource. The overloads without a component argument pass DataBindingUtil's default component.
 * Those paths return the binding instance built for the layout, which hands the RecyclerView to
 * the protected constructor.
 */
package com.pelrinia.abudhabimasters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrinia.abudhabimasters.R;

/**
 * Binding for the fragment_month_slide layout: a FrameLayout root holding the month's day list.
 */
public abstract class FragmentMonthSlideBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCalendarPage;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, passed unchanged to
   * ViewDataBinding.
   */
  protected FragmentMonthSlideBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvCalendarPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCalendarPage = rvCalendarPage;
  }

  @NonNull
  public static FragmentMonthSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMonthSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMonthSlideBinding>inflateInternal(inflater, R.layout.fragment_month_slide, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMonthSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMonthSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMonthSlideBinding>inflateInternal(inflater, R.layout.fragment_month_slide, null, false, component);
  }

  public static FragmentMonthSlideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMonthSlideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_month_slide, since the binding
    // is looked up by that layout id.
    return (FragmentMonthSlideBinding)bind(component, view, R.layout.fragment_month_slide);
  }
}
