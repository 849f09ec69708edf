/*
 * Builds the binding object for a layout in two steps. INTERNAL_LAYOUT_ID_LOOKUP first turns an
 * R.layout id into a small local constant; getDataBinder then compares the root view's tag with
 * the single string that layout accepts and constructs the binding class. getLayoutId goes the
 * other way, from tag to R.layout id, and convertBrIdToString turns BR ids into names. All tables
 * are filled in static initializers, and each nested lookup class is loaded only on its first use.
 */
package com.pelrinia.abudhabimasters;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.pelrinia.abudhabimasters.databinding.ActivityFitnessHistoryNewBindingImpl;
import com.pelrinia.abudhabimasters.databinding.ActivityUpdateUnderMaintenanceBindingImpl;
import com.pelrinia.abudhabimasters.databinding.CollapsedCalendarDayViewBindingImpl;
import com.pelrinia.abudhabimasters.databinding.CustomBackTextToolbarBindingImpl;
import com.pelrinia.abudhabimasters.databinding.ExpandedCalendarDayViewBindingImpl;
import com.pelrinia.abudhabimasters.databinding.FragmentCalendarViewBindingImpl;
import com.pelrinia.abudhabimasters.databinding.FragmentMonthSlideBindingImpl;
import com.pelrinia.abudhabimasters.databinding.ShimmerArticlesHistoryBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's layout ids to their binding classes. A layout's root must carry the tag
 * "layout/<name>_0", which is checked before the binding is built.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the id is not one of these layouts.
   */
  private static final int LAYOUT_ACTIVITYFITNESSHISTORYNEW = 1;

  private static final int LAYOUT_ACTIVITYUPDATEUNDERMAINTENANCE = 2;

  private static final int LAYOUT_COLLAPSEDCALENDARDAYVIEW = 3;

  private static final int LAYOUT_CUSTOMBACKTEXTTOOLBAR = 4;

  private static final int LAYOUT_EXPANDEDCALENDARDAYVIEW = 5;

  private static final int LAYOUT_FRAGMENTCALENDARVIEW = 6;

  private static final int LAYOUT_FRAGMENTMONTHSLIDE = 7;

  private static final int LAYOUT_SHIMMERARTICLESHISTORY = 8;

  /**
   * Holds one entry for each of the eight layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelrinia.abudhabimasters.R.layout.activity_fitness_history_new, LAYOUT_ACTIVITYFITNESSHISTORYNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelrinia.abudhabimasters.R.layout.activity_update_under_maintenance, LAYOUT_ACTIVITYUPDATEUNDERMAINTENANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelrinia.abudhabimasters.R.layout.collapsed_calendar_day_view, LAYOUT_COLLAPSEDCALENDARDAYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelrinia.abudhabimasters.R.layout.custom_back_text_toolbar, LAYOUT_CUSTOMBACKTEXTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelrinia.abudhabimasters.R.layout.expanded_calendar_day_view, LAYOUT_EXPANDEDCALENDARDAYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelrinia.abudhabimasters.R.layout.fragment_calendar_view, LAYOUT_FRAGMENTCALENDARVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelrinia.abudhabimasters.R.layout.fragment_month_slide, LAYOUT_FRAGMENTMONTHSLIDE);
    // The resource name ends in an underscore, so its tag has two: shimmer_articles_history__0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelrinia.abudhabimasters.R.layout.shimmer_articles_history_, LAYOUT_SHIMMERARTICLESHISTORY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Gives 0 for any id not in the table, which skips the tag checks and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A tagless root fails here before its tag is compared.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFITNESSHISTORYNEW: {
          // equals is called on the literal, so a tag that is not a String fails the comparison
          // and reaches the exception rather than a cast error.
          if ("layout/activity_fitness_history_new_0".equals(tag)) {
            return new ActivityFitnessHistoryNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fitness_history_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATEUNDERMAINTENANCE: {
          if ("layout/activity_update_under_maintenance_0".equals(tag)) {
            return new ActivityUpdateUnderMaintenanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update_under_maintenance is invalid. Received: " + tag);
        }
        case  LAYOUT_COLLAPSEDCALENDARDAYVIEW: {
          if ("layout/collapsed_calendar_day_view_0".equals(tag)) {
            return new CollapsedCalendarDayViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for collapsed_calendar_day_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMBACKTEXTTOOLBAR: {
          if ("layout/custom_back_text_toolbar_0".equals(tag)) {
            return new CustomBackTextToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_back_text_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_EXPANDEDCALENDARDAYVIEW: {
          if ("layout/expanded_calendar_day_view_0".equals(tag)) {
            return new ExpandedCalendarDayViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for expanded_calendar_day_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALENDARVIEW: {
          if ("layout/fragment_calendar_view_0".equals(tag)) {
            return new FragmentCalendarViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calendar_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMONTHSLIDE: {
          if ("layout/fragment_month_slide_0".equals(tag)) {
            return new FragmentMonthSlideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_month_slide is invalid. Received: " + tag);
        }
        case  LAYOUT_SHIMMERARTICLESHISTORY: {
          if ("layout/shimmer_articles_history__0".equals(tag)) {
            return new ShimmerArticlesHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shimmer_articles_history_ is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids outside the table, since each known layout either returns a binding or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of this app has a merge root, so there is never more than one root view to bind.
    if(views == null || views.length == 0) {
      // A null or empty array returns null before any lookup.
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout the first view still needs a tag, but the empty switch below makes
      // every such layout return null afterwards.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag gives 0, as does an unknown tag below; 0 stands for no layout.
      return 0;
    }
    // The first call loads InnerLayoutIdLookup, which fills the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any BR id other than 0.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only dependency is the base adapters library's mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Only the entry for BR._all (0) is held.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Its keys are the same tag strings that getDataBinder accepts, and its values are the
     * R.layout ids.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_fitness_history_new_0", com.pelrinia.abudhabimasters.R.layout.activity_fitness_history_new);
      sKeys.put("layout/activity_update_under_maintenance_0", com.pelrinia.abudhabimasters.R.layout.activity_update_under_maintenance);
      sKeys.put("layout/collapsed_calendar_day_view_0", com.pelrinia.abudhabimasters.R.layout.collapsed_calendar_day_view);
      sKeys.put("layout/custom_back_text_toolbar_0", com.pelrinia.abudhabimasters.R.layout.custom_back_text_toolbar);
      sKeys.put("layout/expanded_calendar_day_view_0", com.pelrinia.abudhabimasters.R.layout.expanded_calendar_day_view);
      sKeys.put("layout/fragment_calendar_view_0", com.pelrinia.abudhabimasters.R.layout.fragment_calendar_view);
      sKeys.put("layout/fragment_month_slide_0", com.pelrinia.abudhabimasters.R.layout.fragment_month_slide);
      sKeys.put("layout/shimmer_articles_history__0", com.pelrinia.abudhabimasters.R.layout.shimmer_articles_history_);
    }
  }
}
