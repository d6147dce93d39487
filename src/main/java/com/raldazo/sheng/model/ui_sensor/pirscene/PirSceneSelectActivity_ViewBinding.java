/*
 * Connects a PirSceneSelectActivity's views to its fields and click handlers, and later undoes
 * that link. The constructor finds each required view by id under the source view and casts it
 * into the matching target field. It keeps the raw view and attaches a click listener that calls
 * the matching target method. unbind nulls those fields and detaches the listeners. It may run
 * only once after construction, because a second call throws.
 */
package com.raldazo.sheng.model.ui_sensor.pirscene;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class PirSceneSelectActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared, which unbind checks
   * before doing anything.
   */
  private PirSceneSelectActivity target;

  /**
   * Raw views are kept apart from the target's typed fields so unbind can still remove their
   * listeners after it has nulled those fields.
   */
  private View viewDimmingbtn;

  private View viewScenebtn;

  private View viewIdTvMenu;

  private View viewLocatorbtn;

  @UiThread
  public PirSceneSelectActivity_ViewBinding(PirSceneSelectActivity target) {
    // Uses the window's decor view as the root, so the id lookups search the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PirSceneSelectActivity_ViewBinding(final PirSceneSelectActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    // The description string names both the field and the click method, so the library's error for
    // a missing view points at what needs it.
    view = Utils.findRequiredView(source, R.id.dimmingbtn, "field 'dimmingbtn' and method 'dimmingbtnclick'");
    target.dimmingbtn = Utils.castView(view, R.id.dimmingbtn, "field 'dimmingbtn'", Button.class);
    viewDimmingbtn = view;
    // The debouncing listener drops quick repeat clicks, so a double tap does not call
    // dimmingbtnclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dimmingbtnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.scenebtn, "field 'scenebtn' and method 'scenebtnclick'");
    target.scenebtn = Utils.castView(view, R.id.scenebtn, "field 'scenebtn'", Button.class);
    viewScenebtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scenebtnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
    target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
    viewIdTvMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClickedByMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ll_locator_btn, "field 'locatorbtn' and method 'onLocatorModeClciked'");
    target.locatorbtn = Utils.castView(view, R.id.id_ll_locator_btn, "field 'locatorbtn'", LinearLayout.class);
    viewLocatorbtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLocatorModeClciked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PirSceneSelectActivity target = this.target;
    // A second unbind fails loudly instead of dereferencing views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.dimmingbtn = null;
    target.scenebtn = null;
    target.idTvMenu = null;
    target.locatorbtn = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    viewDimmingbtn.setOnClickListener(null);
    viewDimmingbtn = null;
    viewScenebtn.setOnClickListener(null);
    viewScenebtn = null;
    viewIdTvMenu.setOnClickListener(null);
    viewIdTvMenu = null;
    viewLocatorbtn.setOnClickListener(null);
    viewLocatorbtn = null;
  }
}
