/*
 * Binds the activity's views: finds the name text, the switch and the menu text under the given
 * root, assigns them to the activity's fields, and routes debounced clicks on the menu view to
 * onViewClickedByMenu. unbind clears those fields and the click listener; a second unbind throws
 * because target is already null.
 */
package com.raldazo.sheng.model.ui_sensor.scenesocket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;

public class SceneSocketActivity_ViewBinding implements Unbinder {
  private SceneSocketActivity target;

  private View menuView;

  @UiThread
  public SceneSocketActivity_ViewBinding(SceneSocketActivity target) {
    // Uses the window's decor view as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneSocketActivity_ViewBinding(final SceneSocketActivity target, View source) {
    this.target = target;

    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idSbxOpen = Utils.findRequiredViewAsType(source, R.id.id_sbx_open, "field 'idSbxOpen'", SwitchButtonX.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
    target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
    // Kept so unbind can detach the click listener from the same view.
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClickedByMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneSocketActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idSbxOpen = null;
    target.idTvMenu = null;

    menuView.setOnClickListener(null);
    menuView = null;
  }
}
