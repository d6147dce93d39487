/*
 * Connects SceneSwitchActivity's annotated fields and handlers to its layout. It finds the name
 * text, menu text, group grid and save button, and stores them in the activity. It then attaches
 * click, item-click and long-click listeners that call the matching activity methods. It keeps its
 * own references to the three views that have listeners so that unbind can detach them; unbind
 * clears everything and may be called only once.
 */
package com.raldazo.sheng.model.ui_sensor.sceneswitch;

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

/**
 * 设置单击功能
 */
public class SceneSwitchActivity_ViewBinding implements Unbinder {
  private SceneSwitchActivity target;

  private View view2131296885;

  private View view2131296557;

  private View view2131296466;

  @UiThread
  public SceneSwitchActivity_ViewBinding(SceneSwitchActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneSwitchActivity_ViewBinding(final SceneSwitchActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when a required view is missing from the
    // layout.
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
    target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
    view2131296885 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap does not open the
    // menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    view2131296557 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the activity reads the Group from its adapter.
        target.onViewItemClicked(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        return target.onViewItemLongClicked(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    view2131296466 = view;
    // The same debouncing keeps a double tap from starting saveData twice.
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
    SceneSwitchActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idTvMenu = null;
    target.idGvGroup = null;
    target.idBtSave = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    view2131296885.setOnClickListener(null);
    view2131296885 = null;
    ((AdapterView<?>) view2131296557).setOnItemClickListener(null);
    ((AdapterView<?>) view2131296557).setOnItemLongClickListener(null);
    view2131296557 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
  }
}
