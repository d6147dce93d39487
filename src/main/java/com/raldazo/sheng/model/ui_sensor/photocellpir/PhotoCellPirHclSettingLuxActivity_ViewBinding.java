/*
 * Connects the activity's seek-bar field to the view with id id_vsb when constructed, and clears
 * it again on unbind.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.sheng.lib.EasySeekBar;

public class PhotoCellPirHclSettingLuxActivity_ViewBinding implements Unbinder {
  private PhotoCellPirHclSettingLuxActivity target;

  @UiThread
  public PhotoCellPirHclSettingLuxActivity_ViewBinding(
      PhotoCellPirHclSettingLuxActivity target) {
    // With only the activity given, the window's decor view is the root searched for the bound
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCellPirHclSettingLuxActivity_ViewBinding(PhotoCellPirHclSettingLuxActivity target,
      View source) {
    this.target = target;

    // Throws if no view with that id exists under the source or if it is not an EasySeekBar; the
    // field is named in the message.
    target.idVsb = Utils.findRequiredViewAsType(source, R.id.id_vsb, "field 'idVsb'", EasySeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCellPirHclSettingLuxActivity target = this.target;
    // A second unbind call throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idVsb = null;
  }
}
