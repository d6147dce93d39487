/*
 * Connects PhotoCellPirSettingActivity2's view fields to the widgets of an inflated layout and
 * wires the save button to onViewClickedBySave, and unbind later undoes all of it. The
 * one-argument constructor searches the activity's window decor view, so it must run after the
 * content view is set. Each lookup throws if its id is absent or the widget has another type, so
 * the layout needs an EasySeekBar at both seek-bar ids and a NumChoiceTime at the time id. The
 * binding holds the activity reference until unbind, which may run only once.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.sheng.lib.EasySeekBar;

public class PhotoCellPirSettingActivity2_ViewBinding implements Unbinder {
  /**
   * Set between construction and unbind. Null afterwards marks the binding as cleared.
   */
  private PhotoCellPirSettingActivity2 activity;

  /**
   * Kept apart from activity.idBtSave so unbind can still detach the click listener after that
   * field has been nulled.
   */
  private View saveView;

  @UiThread
  public PhotoCellPirSettingActivity2_ViewBinding(PhotoCellPirSettingActivity2 activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCellPirSettingActivity2_ViewBinding(final PhotoCellPirSettingActivity2 activity,
      View source) {
    this.activity = activity;

    View view;
    activity.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'",
        EditText.class);
    activity.idTvSwitchEditMode = Utils.findRequiredViewAsType(source, R.id.id_tv_switch_edit_mode, "field 'idTvSwitchEditMode'",
        ImageView.class);
    activity.idLlUnEditMode = Utils.findRequiredViewAsType(source, R.id.id_ll_unedit_mode, "field 'idLlUnEditMode'",
        LinearLayout.class);
    activity.idLlUnEditLux = Utils.findRequiredViewAsType(source, R.id.id_ll_unedit_lux, "field 'idLlUnEditLux'",
            LinearLayout.class);
    activity.idTvUnEditLux = Utils.findRequiredViewAsType(source, R.id.id_tv_unedit_lux, "field 'idTvUnEditLux'",
            TextView.class);
    activity.idSbdUnEdit = Utils.findRequiredViewAsType(source, R.id.id_sbd_ac_pir_group, "field 'idSbdUnEdit'",
            EasySeekBar.class);
    activity.idVsb = Utils.findRequiredViewAsType(source, R.id.id_vsb, "field 'idVsb'",
            EasySeekBar.class);
    activity.idNct = Utils.findRequiredViewAsType(source, R.id.id_nct_ac_pir_group, "field 'idNct'",
        NumChoiceTime.class);
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    activity.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a fast double tap calls onViewClickedBySave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClickedBySave();
      }
    });
    activity.idSc = Utils.findRequiredViewAsType(source, R.id.id_sv, "field 'idSc'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCellPirSettingActivity2 activity = this.activity;
    // A second unbind throws here instead of clearing fields of an activity that was already
    // released.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulling every bound field means the activity no longer references these views after unbind.
    activity.idEtName = null;
    activity.idTvSwitchEditMode = null;
    activity.idLlUnEditMode = null;
    activity.idLlUnEditLux = null;
    activity.idTvUnEditLux = null;
    activity.idSbdUnEdit = null;
    activity.idVsb = null;
    activity.idNct = null;
    activity.idBtSave = null;
    activity.idSc = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
