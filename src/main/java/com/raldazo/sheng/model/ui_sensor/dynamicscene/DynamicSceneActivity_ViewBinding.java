/*
 * Connects the annotated fields of DynamicSceneActivity to views found under a source view. It
 * also routes the menu click, the save click and grid item clicks to the activity's handler
 * methods. The view of each handler is kept so that unbind can detach the listeners and clear the
 * fields.
 */
package com.raldazo.sheng.model.ui_sensor.dynamicscene;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_touchbutton.TouchButton;

public class DynamicSceneActivity_ViewBinding implements Unbinder {
  private DynamicSceneActivity target;

  /**
   * Kept only so that unbind can remove the listeners set on these views.
   */
  private View menuView;
  private View groupView;
  private View saveView;

  @UiThread
  public DynamicSceneActivity_ViewBinding(DynamicSceneActivity target) {
    // Uses the window's decor view as the source, so this has to run after setContentView, once
    // the layout ids exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicSceneActivity_ViewBinding(final DynamicSceneActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing or has the wrong type; the quoted text
    // names the field and method in that error.
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
    target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
    menuView = view;
    // The debouncing listener ignores a repeat click that arrives too soon, which stops a fast
    // double tap from starting two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClickedByMenu();
      }
    });
    target.idTbMode = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_controller_mode, "field 'idTbMode'", TouchButton.class);
    target.idTbSpeed = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_controller_speed, "field 'idTbSpeed'", TouchButton.class);
    view = Utils.findRequiredView(source, R.id.id_gv_ac_control_group, "field 'idGvGroup' and method 'onViewItemClicked'");
    target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_control_group, "field 'idGvGroup'", GridView.class);
    groupView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed on, because the activity's handler takes just an int.
        target.onViewItemClicked(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through to the save handler, which does not use it.
        target.onViewClickedBySave(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicSceneActivity target = this.target;
    // Clearing target first makes a second call to unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idTvMenu = null;
    target.idTbMode = null;
    target.idTbSpeed = null;
    target.idGvGroup = null;
    target.idBtSave = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    menuView.setOnClickListener(null);
    menuView = null;
    ((AdapterView<?>) groupView).setOnItemClickListener(null);
    groupView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
