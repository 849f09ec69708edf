/*
 * Holds the back and title TextViews of the toolbar layout and supplies static factories that
 * inflate custom_back_text_toolbar or bind an existing view to it. The plain overloads add
 * DataBindingUtil's default component and delegate to deprecated overloads, which call the base
 * class helpers with the layout id and cast the result.
 */
package com.pelrinia.abudhabimasters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelrinia.abudhabimasters.R;

/**
 * Binding for the custom_back_text_toolbar layout, included as the toolbar of other layouts.
 */
public abstract class CustomBackTextToolbarBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Receives the two views already cast by the subclass, with _localFieldCount as the number of
   * observed fields.
   */
  protected CustomBackTextToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvBack, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBack = tvBack;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @NonNull
  public static CustomBackTextToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the toolbar is added to root or only takes root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomBackTextToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomBackTextToolbarBinding>inflateInternal(inflater, R.layout.custom_back_text_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static CustomBackTextToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomBackTextToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attachToRoot leave the toolbar detached, without parent layout
    // parameters.
    return ViewDataBinding.<CustomBackTextToolbarBinding>inflateInternal(inflater, R.layout.custom_back_text_toolbar, null, false, component);
  }

  public static CustomBackTextToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomBackTextToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from custom_back_text_toolbar; the base lookup's result is cast to
    // this type.
    return (CustomBackTextToolbarBinding)bind(component, view, R.layout.custom_back_text_toolbar);
  }
}
