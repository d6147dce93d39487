/*
 * Binds the views of an HclSettingActivity to its fields, sends taps on three of them to the
 * activity's handler methods, and undoes all of this on unbind. The constructor looks up each view
 * by id under the source view, casts it, and stores it on the target. For the save, CCT and
 * QR-setting views it also attaches a click listener and keeps its own reference to the view.
 * unbind must come after the constructor: it clears the target reference, nulls every bound field,
 * and detaches the three listeners.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class HclSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. It is null afterwards, which is how a repeated unbind
   * is detected.
   */
  private HclSettingActivity target;

  /**
   * The view references here and below are kept only so that unbind can remove their click
   * listeners.
   */
  private View viewSave;

  private View viewCct;


  private View viewQrSetting;

  @UiThread
  public HclSettingActivity_ViewBinding(HclSettingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    // Butter Knife's required lookups throw if an id is not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HclSettingActivity_ViewBinding(final HclSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message that Butter Knife raises when this
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    viewSave = view;
    // Butter Knife's debouncing listener forwards a tap through doClick and drops repeated taps
    // that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
    // These views only get a field and no handler, so no extra reference is kept for them.
    target.idLv = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_hcm_setting, "field 'idLv'", ListView.class);
    target.idLl24 = Utils.findRequiredViewAsType(source, R.id.id_ll, "field 'idLl24'", LinearLayout.class);
    target.idTvLumShow = Utils.findRequiredViewAsType(source, R.id.id_tv_lum_show, "field 'idTvLumShow'", TextView.class);
    target.idTvTempShow = Utils.findRequiredViewAsType(source, R.id.id_tv_temp_show, "field 'idTvTempShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_cct, "field 'idBtCct' and method 'onViewClickedByCCT'");
    target.idBtCct = Utils.castView(view, R.id.id_bt_cct, "field 'idBtCct'", Button.class);
    viewCct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByCCT();
      }
    });
    // Taps on this ImageView go to the activity's onclik method.
    view = Utils.findRequiredView(source, R.id.id_iv_ac_pirhclsetting_qrsetting, "field 'id_iv_ac_pirhclsetting_qrsetting' and method 'onclik'");
    target.id_iv_ac_pirhclsetting_qrsetting = Utils.castView(view, R.id.id_iv_ac_pirhclsetting_qrsetting, "field 'id_iv_ac_pirhclsetting_qrsetting'", ImageView.class);
    viewQrSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HclSettingActivity target = this.target;
    // A second call to unbind fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idBtSave = null;
    target.idLv = null;
    target.idLl24 = null;
    target.idTvLumShow = null;
    target.idTvTempShow = null;
    target.idBtCct = null;
    target.id_iv_ac_pirhclsetting_qrsetting = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCct.setOnClickListener(null);
    viewCct = null;
    viewQrSetting.setOnClickListener(null);
    viewQrSetting = null;
  }
}
