/*
 * Connects the activity's list and save button to views found under a given root, and routes
 * save-button clicks to onViewClickedBySave through a debouncing listener. unbind clears those
 * fields and the listener, and a second call throws.
 */
package com.raldazo.sheng.model.ui_sensor.comboswitch;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class ComboSwitchSettingActivity_ViewBinding implements Unbinder {
  private ComboSwitchSettingActivity target;

  private View saveView;

  @UiThread
  public ComboSwitchSettingActivity_ViewBinding(ComboSwitchSettingActivity target) {
    // With no root given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComboSwitchSettingActivity_ViewBinding(final ComboSwitchSettingActivity target, View source) {
    this.target = target;

    View view;
    target.idRcv = Utils.findRequiredViewAsType(source, R.id.id_gv_ac_scene_switch_setting, "field 'idRcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    // The debouncing listener filters rapid repeated clicks before it calls the save handler.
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
    ComboSwitchSettingActivity target = this.target;
    // target is set to null on the first unbind, which is how a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idRcv = null;
    target.idBtSave = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
