/*
 * Connects the activity's annotated view fields to the views in its layout and sends menu and save
 * clicks and grid item clicks and long clicks to the activity's handler methods. The clickable
 * views are kept in fields so that unbind can detach their listeners, clear the activity's view
 * fields and drop the activity reference. unbind may run only once; a second call throws.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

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
import com.dalvora.widget.s_switchbutton.SwitchButtonX;

public class PhotoCellPirActivity_ViewBinding implements Unbinder {
  private PhotoCellPirActivity target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View menuView;

  private View groupGridView;

  private View saveView;

  @UiThread
  public PhotoCellPirActivity_ViewBinding(PhotoCellPirActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCellPirActivity_ViewBinding(final PhotoCellPirActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'tv_menu' and method 'onViewClickbymenu'");
    target.tv_menu = Utils.castView(view, R.id.id_tv_menu, "field 'tv_menu'", TextView.class);
    menuView = view;
    // DebouncingOnClickListener ignores a second click that arrives immediately after the first,
    // so the menu or save is not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickbymenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    groupGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onViewItemClicked(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The activity's return value tells the grid whether the long press was consumed.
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
    target.sbxview = Utils.findRequiredViewAsType(source, R.id.id_sbx_open, "field 'sbxview'", SwitchButtonX.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCellPirActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.tv_menu = null;
    target.idGvGroup = null;
    target.idBtSave = null;
    target.sbxview = null;

    menuView.setOnClickListener(null);
    menuView = null;
    ((AdapterView<?>) groupGridView).setOnItemClickListener(null);
    ((AdapterView<?>) groupGridView).setOnItemLongClickListener(null);
    groupGridView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
