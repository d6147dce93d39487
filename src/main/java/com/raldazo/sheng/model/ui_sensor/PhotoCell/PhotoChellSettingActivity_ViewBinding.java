/*
 * Binds the annotated view fields of PhotoChellSettingActivity to views found by id under a root
 * view, and clears them again on unbind. Each lookup requires the view to exist with the stated
 * type.
 */
package com.raldazo.sheng.model.ui_sensor.PhotoCell;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.sheng.lib.EasySeekBar;

public class PhotoChellSettingActivity_ViewBinding implements Unbinder {
  private PhotoChellSettingActivity activity;

  @UiThread
  public PhotoChellSettingActivity_ViewBinding(PhotoChellSettingActivity activity) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PhotoChellSettingActivity_ViewBinding(PhotoChellSettingActivity activity, View source) {
    this.activity = activity;

    // The quoted field name is only used in the error raised when a view is missing or has the
    // wrong type.
    activity.idetluxsensor = Utils.findRequiredViewAsType(source, R.id.id_et_ac_photocell_setting_luxsensor, "field 'idetluxsensor'", EditText.class);
    activity.idetcloseinput = Utils.findRequiredViewAsType(source, R.id.id_et_ac_photocell_setting_luxclosinput, "field 'idetcloseinput'", EditText.class);
    activity.idetopeninput = Utils.findRequiredViewAsType(source, R.id.id_et_ac_photocell_setting_luxopeninput, "field 'idetopeninput'", EditText.class);
    activity.idesLuxBar = Utils.findRequiredViewAsType(source, R.id.id_sbd_ac_pir_group, "field 'idesLuxBar'", EasySeekBar.class);
    activity.idbtSave = Utils.findRequiredViewAsType(source, R.id.id_bt_save, "field 'idbtSave'", Button.class);
    activity.idetName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idetName'", EditText.class);
    activity.idsv = Utils.findRequiredViewAsType(source, R.id.id_sv_ac_sensor_second_page_photo_cell_setting_sv, "field 'idsv'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoChellSettingActivity activity = this.activity;
    // The activity reference is nulled before the fields are cleared, so calling unbind a second
    // time throws instead of clearing again.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.idetluxsensor = null;
    activity.idetcloseinput = null;
    activity.idetopeninput = null;
    activity.idesLuxBar = null;
    activity.idbtSave = null;
    activity.idetName = null;
    activity.idsv = null;
  }
}
