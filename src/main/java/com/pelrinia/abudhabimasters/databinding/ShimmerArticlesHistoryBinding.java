/*
 * Declares the typed binding for the shimmer_articles_history_ layout and the static ways to
 * obtain one: inflate a new view tree, optionally attached to a parent, or bind an existing view.
 * Overloads without a component pass DataBindingUtil's default component. The overloads that take
 * a component hand it to ViewDataBinding's inflateInternal or bind, which return the concrete
 * implementation.
 */
package com.pelrinia.abudhabimasters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelrinia.abudhabimasters.R;

public abstract class ShimmerArticlesHistoryBinding extends ViewDataBinding {
  @NonNull
  public static ShimmerArticlesHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerArticlesHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShimmerArticlesHistoryBinding>inflateInternal(inflater, R.layout.shimmer_articles_history_, root, attachToRoot, component);
  }

  @NonNull
  public static ShimmerArticlesHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerArticlesHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent supplied, the layout is inflated detached, so attachToRoot is fixed to false.
    return ViewDataBinding.<ShimmerArticlesHistoryBinding>inflateInternal(inflater, R.layout.shimmer_articles_history_, null, false, component);
  }

  public static ShimmerArticlesHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShimmerArticlesHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShimmerArticlesHistoryBinding)bind(component, view, R.layout.shimmer_articles_history_);
  }

  /**
   * _localFieldCount is the number of observable fields a subclass tracks; the implementation
   * passes 0.
   */
  protected ShimmerArticlesHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
