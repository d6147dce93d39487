/*
 * Connects the activity's views to its fields: the constructor looks up the grid and the save
 * button in the given root view (the window's decor view by default), stores them in the activity,
 * and gives the button a debounced listener that calls onViewClickedBySave. unbind clears those
 * fields and the listener; it nulls target, so a second call throws.
 */
package com.raldazo.sheng.model.ui_sensor.sceneswitch;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class SceneSwitchSettingActivity_ViewBinding implements Unbinder {
  private SceneSwitchSettingActivity target;

  private View saveButtonView;

  @UiThread
  public SceneSwitchSettingActivity_ViewBinding(SceneSwitchSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneSwitchSettingActivity_ViewBinding(final SceneSwitchSettingActivity target, View source) {
    this.target = target;

    View view;
    target.idRcv = Utils.findRequiredViewAsType(source, R.id.id_gv_ac_scene_switch_setting, "field 'idRcv'", RecyclerView.class);
    // A required lookup throws if the view is absent, with a message naming the field and method
    // bound to it.
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    // Kept so unbind can detach the click listener afterwards.
    saveButtonView = view;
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
    SceneSwitchSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idRcv = null;
    target.idBtSave = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
