/*
 * Binds RepeaterActivity's three text views from the layout and forwards debounced taps on the
 * menu view to onViewClickedByMenu. unbind nulls the fields, detaches that listener and throws if
 * it is called a second time.
 */
package com.raldazo.sheng.model.ui_sensor.repeater;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class RepeaterActivity_ViewBinding implements Unbinder {
  private RepeaterActivity target;

  /**
   * Kept so unbind can remove the menu listener after the activity field is nulled.
   */
  private View viewMenu;

  @UiThread
  public RepeaterActivity_ViewBinding(RepeaterActivity target) {
    // Searches the whole window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepeaterActivity_ViewBinding(final RepeaterActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
    target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByMenu();
      }
    });
    // Display-only view, bound without a click listener.
    target.idTvShow = Utils.findRequiredViewAsType(source, R.id.id_tv_show, "field 'idTvShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepeaterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw.
    this.target = null;

    target.idTvName = null;
    target.idTvMenu = null;
    target.idTvShow = null;

    viewMenu.setOnClickListener(null);
    viewMenu = null;
  }
}
