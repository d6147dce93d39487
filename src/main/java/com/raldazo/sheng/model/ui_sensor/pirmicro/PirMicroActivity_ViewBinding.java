/*
 * Binds PirMicroActivity to its layout. The constructor finds the name label, menu text, group
 * grid and save button by id and puts them in the activity's fields. Menu and save taps go through
 * debounced listeners to the activity's handlers. Taps and long presses on grid items go through
 * plain AdapterView listeners. The menu, grid and save views are also held here so unbind can
 * detach exactly the listeners it set. unbind clears the activity's fields and those listeners,
 * and throws if called twice.
 */
package com.raldazo.sheng.model.ui_sensor.pirmicro;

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

public class PirMicroActivity_ViewBinding implements Unbinder {
  private PirMicroActivity target;

  private View menuView;

  /**
   * Typed as View, so both the constructor and unbind cast it back to AdapterView to set or clear
   * the item listeners.
   */
  private View groupGridView;

  private View saveView;

  @UiThread
  public PirMicroActivity_ViewBinding(PirMicroActivity target) {
    // Searches the whole window from its decor view, so the layout must be inflated before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PirMicroActivity_ViewBinding(final PirMicroActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
    target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByMenu();
      }
    });
    // Grid item events are not debounced, and only the item position is passed on; the handlers
    // never see the parent, the row view or the row id.
    view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    groupGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onViewItemClicked(position);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The activity's boolean is returned unchanged; true tells the grid the long press was
        // handled.
        return target.onViewItemLongClicked(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PirMicroActivity target = this.target;
    // Throws on a second call because the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idTvMenu = null;
    target.idGvGroup = null;
    target.idBtSave = null;

    menuView.setOnClickListener(null);
    menuView = null;
    ((AdapterView<?>) groupGridView).setOnItemClickListener(null);
    ((AdapterView<?>) groupGridView).setOnItemLongClickListener(null);
    groupGridView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
