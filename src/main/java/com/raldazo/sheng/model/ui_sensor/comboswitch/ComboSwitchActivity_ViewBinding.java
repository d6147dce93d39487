/*
 * Connects ComboSwitchActivity's annotated fields and handlers to its layout. Each view is found
 * by id and stored in the target's fields, the menu and save views get debounced click listeners,
 * and the grid forwards the tapped position to the item click and long-click handlers. Binding
 * must happen after the layout is set, since a missing required view makes the lookup throw.
 * unbind clears the fields and detaches every listener, and a second call throws because target is
 * already null.
 */
package com.raldazo.sheng.model.ui_sensor.comboswitch;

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

public class ComboSwitchActivity_ViewBinding implements Unbinder {
  private ComboSwitchActivity target;

  /**
   * Views that received listeners are kept here so unbind can still detach them after the target's
   * fields are nulled.
   */
  private View menuView;

  private View groupView;

  private View saveView;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's window are
   * found.
   */
  @UiThread
  public ComboSwitchActivity_ViewBinding(ComboSwitchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComboSwitchActivity_ViewBinding(final ComboSwitchActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
    target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByMenu();
      }
    });
    target.idTbChoose = Utils.findRequiredViewAsType(source, R.id.id_tb_switch_choose, "field 'idTbChoose'", TouchButton.class);
    view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup' and method 'onViewItemClicked'");
    target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    groupView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onViewItemClicked(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Returns the handler's boolean unchanged; true marks the long click as consumed.
        return target.onViewItemLongClicked(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComboSwitchActivity target = this.target;
    // Nulling target before anything else makes a repeated unbind throw instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idTvMenu = null;
    target.idTbChoose = null;
    target.idGvGroup = null;
    target.idBtSave = null;

    menuView.setOnClickListener(null);
    menuView = null;
    ((AdapterView<?>) groupView).setOnItemClickListener(null);
    ((AdapterView<?>) groupView).setOnItemLongClickListener(null);
    groupView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
