/*
 * Connects SocketActivity's views to its fields and its three click handlers. The constructor
 * finds each view, fails if one is missing, and gives the menu, save and add views listeners that
 * call the matching activity methods. unbind nulls the fields, removes those listeners and allows
 * only one call.
 */
package com.raldazo.sheng.model.ui_sensor.socket;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class SocketActivity_ViewBinding implements Unbinder {
  private SocketActivity target;

  private View menuView;

  private View saveView;

  private View addView;

  @UiThread
  public SocketActivity_ViewBinding(SocketActivity target) {
    // With no source view given, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocketActivity_ViewBinding(final SocketActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    // The description string names the field and method, so a missing view can be reported by what
    // needed it.
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
    target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByMenu();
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
    target.idLvTime = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_bleplug, "field 'idLvTime'", ListView.class);
    view = Utils.findRequiredView(source, R.id.id_iv_ac_bleplug_add, "method 'onViewClickedByAdd'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idTvMenu = null;
    target.idBtSave = null;
    target.idLvTime = null;

    // Listeners are removed from the kept views so they stop calling into the unbound activity.
    menuView.setOnClickListener(null);
    menuView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
