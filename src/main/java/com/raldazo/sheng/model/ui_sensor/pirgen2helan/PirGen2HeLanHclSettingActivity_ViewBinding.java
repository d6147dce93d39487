/*
 * Wires a PirGen2HeLanHclSettingActivity to its inflated layout. The constructor looks up seven
 * views by id and stores them in the activity's fields. It attaches debounced click listeners that
 * forward taps on the save button, the CCT button and the QR-setting image to the activity's
 * handler methods. Those three clickable views are also kept in this object's own fields so unbind
 * can later detach their listeners. unbind may run only once after construction; it clears the
 * activity's view fields and the listeners so nothing set here still refers to the activity.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2helan;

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

public class PirGen2HeLanHclSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the binding has already been
   * released.
   */
  private PirGen2HeLanHclSettingActivity target;

  /**
   * Kept only so unbind can remove the save listener; the activity's idBtSave field is cleared
   * separately.
   */
  private View saveView;

  private View cctView;

  private View qrSettingView;

  @UiThread
  public PirGen2HeLanHclSettingActivity_ViewBinding(PirGen2HeLanHclSettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PirGen2HeLanHclSettingActivity_ViewBinding(final PirGen2HeLanHclSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the tree; the quoted text only names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
    target.idLv = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_hcm_setting, "field 'idLv'", ListView.class);
    target.idLl24 = Utils.findRequiredViewAsType(source, R.id.id_ll, "field 'idLl24'", LinearLayout.class);
    target.idTvLumShow = Utils.findRequiredViewAsType(source, R.id.id_tv_lum_show, "field 'idTvLumShow'", TextView.class);
    target.idTvTempShow = Utils.findRequiredViewAsType(source, R.id.id_tv_temp_show, "field 'idTvTempShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_cct, "field 'idBtCct' and method 'onViewClickedByCCT'");
    target.idBtCct = Utils.castView(view, R.id.id_bt_cct, "field 'idBtCct'", Button.class);
    cctView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByCCT();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_ac_pirhclsetting_qrsetting, "field 'id_iv_ac_pirhclsetting_qrsetting' and method 'onclik'");
    target.id_iv_ac_pirhclsetting_qrsetting = Utils.castView(view, R.id.id_iv_ac_pirhclsetting_qrsetting, "field 'id_iv_ac_pirhclsetting_qrsetting'", ImageView.class);
    qrSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclik();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PirGen2HeLanHclSettingActivity target = this.target;
    // Nulling this.target before clearing anything means a second unbind call fails here instead
    // of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idBtSave = null;
    target.idLv = null;
    target.idLl24 = null;
    target.idTvLumShow = null;
    target.idTvTempShow = null;
    target.idBtCct = null;
    target.id_iv_ac_pirhclsetting_qrsetting = null;

    // Detaching the listeners lets go of the anonymous handlers, which hold the activity, from
    // views that may outlive it.
    saveView.setOnClickListener(null);
    saveView = null;
    cctView.setOnClickListener(null);
    cctView = null;
    qrSettingView.setOnClickListener(null);
    qrSettingView = null;
  }
}
