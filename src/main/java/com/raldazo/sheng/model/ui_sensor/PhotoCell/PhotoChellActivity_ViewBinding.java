/*
 * Links PhotoChellActivity to its layout: it finds five views by id, stores them in the activity's
 * public fields, and routes clicks on the menu and save views plus taps and long presses on the
 * group grid to the activity's handler methods. The one-argument constructor uses the window's
 * decor view as the root to search. unbind reverses all of this and may be called only once.
 */
package com.raldazo.sheng.model.ui_sensor.PhotoCell;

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

public class PhotoChellActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PhotoChellActivity target;

  private View menuView;

  private View groupGridView;

  private View saveView;

  @UiThread
  public PhotoChellActivity_ViewBinding(PhotoChellActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoChellActivity_ViewBinding(PhotoChellActivity target, View source) {
    this.target = target;

    View view;
    // The required-view helpers throw an exception naming the field when the id is missing from
    // the layout.
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'tv_menu' and method 'onViewClickbymenu'");
    target.tv_menu = Utils.castView(view, R.id.id_tv_menu, "field 'tv_menu'", TextView.class);
    menuView = view;
    // The debouncing listener drops a second click arriving before the first has been handled.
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
        // p2 is the adapter position, passed through unchanged, so 0 reaches the activity as the
        // "all" cell.
        target.onViewItemClicked(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Returns the handler's result; true marks the long press as consumed.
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
    PhotoChellActivity target = this.target;
    // A second call throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.tv_menu = null;
    target.idGvGroup = null;
    target.idBtSave = null;
    target.sbxview = null;

    // Removing the listeners stops the views from holding a reference to the activity after
    // unbinding.
    menuView.setOnClickListener(null);
    menuView = null;
    ((AdapterView<?>) groupGridView).setOnItemClickListener(null);
    ((AdapterView<?>) groupGridView).setOnItemLongClickListener(null);
    groupGridView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
