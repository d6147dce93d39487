/*
 * Binds PirGen2DaylightSetting's eight annotated fields to their views by id, with no listeners,
 * since the activity attaches its own click and progress listeners. The one-argument constructor
 * searches the window's decor view, and unbind nulls the fields and may be called only once.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.xw.repo.BubbleSeekBar;

public class PirGen2DaylightSetting_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses its null value to reject a second call.
   */
  private PirGen2DaylightSetting target;

  @UiThread
  public PirGen2DaylightSetting_ViewBinding(PirGen2DaylightSetting target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PirGen2DaylightSetting_ViewBinding(PirGen2DaylightSetting target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is absent from the layout or the view is not the
    // expected class, so a layout mismatch fails early and not later in initView.
    target.id_bb_lightxbar = Utils.findRequiredViewAsType(source, R.id.id_bb_ac_pirgen2daylightsettinglayout_lightxbar, "field 'id_bb_lightxbar'", BubbleSeekBar.class);
    target.id_bb_lightspeedbar = Utils.findRequiredViewAsType(source, R.id.id_bb_pirgen2daylightlayout_speedbar, "field 'id_bb_lightspeedbar'", BubbleSeekBar.class);
    target.idbtsave = Utils.findRequiredViewAsType(source, R.id.id_bt_save, "field 'idbtsave'", Button.class);
    target.idetluxinput = Utils.findRequiredViewAsType(source, R.id.id_et_ac_pirgen2lightsetting_luxinput, "field 'idetluxinput'", EditText.class);
    target.idetluxc = Utils.findRequiredViewAsType(source, R.id.id_et_ac_pirgen2lightsetting_cal, "field 'idetluxc'", EditText.class);
    target.idivtoleranceinfo = Utils.findRequiredViewAsType(source, R.id.id_iv_tolerance_info, "field 'idivtoleranceinfo'", ImageView.class);
    target.idivspeedinfo = Utils.findRequiredViewAsType(source, R.id.id_iv_speed_info, "field 'idivspeedinfo'", ImageView.class);
    target.idsv = Utils.findRequiredViewAsType(source, R.id.id_sv_ac_pirgen2daylightsetting_sv, "field 'idsv'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PirGen2DaylightSetting target = this.target;
    // Calling unbind again after the first call throws instead of silently nulling fields on a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_bb_lightxbar = null;
    target.id_bb_lightspeedbar = null;
    target.idbtsave = null;
    target.idetluxinput = null;
    target.idetluxc = null;
    target.idivtoleranceinfo = null;
    target.idivspeedinfo = null;
    target.idsv = null;
  }
}
