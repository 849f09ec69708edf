/*
 * Holds typed references to the five views of activity_update_under_maintenance: a button, an
 * image, two text views and the root ConstraintLayout. Callers get an instance from the inflate
 * overloads, which pass this layout id to ViewDataBinding.inflateInternal, or from bind for a view
 * already inflated. The overloads without a component argument use DataBindingUtil's default
 * component. The constructor only stores the views handed in by a concrete subclass.
 */
package com.pelrinia.abudhabimasters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelrinia.abudhabimasters.R;

public abstract class ActivityUpdateUnderMaintenanceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUpdateApp;

  @NonNull
  public final ImageView imgMaintenance;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMaintenanceDescription;

  @NonNull
  public final TextView tvMaintenanceTitle;

  /**
   * Parameter order is fixed by the subclass's super call. Swapping tvMaintenanceDescription and
   * tvMaintenanceTitle would still compile but would wire each to the other's view.
   */
  protected ActivityUpdateUnderMaintenanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnUpdateApp, ImageView imgMaintenance, ConstraintLayout rootView,
      TextView tvMaintenanceDescription, TextView tvMaintenanceTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpdateApp = btnUpdateApp;
    this.imgMaintenance = imgMaintenance;
    this.rootView = rootView;
    this.tvMaintenanceDescription = tvMaintenanceDescription;
    this.tvMaintenanceTitle = tvMaintenanceTitle;
  }

  @NonNull
  public static ActivityUpdateUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so every inflate path ends in inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpdateUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUpdateUnderMaintenanceBinding>inflateInternal(inflater, R.layout.activity_update_under_maintenance, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUpdateUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpdateUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view keeps default layout params until the caller attaches it.
    return ViewDataBinding.<ActivityUpdateUnderMaintenanceBinding>inflateInternal(inflater, R.layout.activity_update_under_maintenance, null, false, component);
  }

  public static ActivityUpdateUnderMaintenanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpdateUnderMaintenanceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding registered for this layout id being a subclass of this class.
    return (ActivityUpdateUnderMaintenanceBinding)bind(component, view, R.layout.activity_update_under_maintenance);
  }
}
