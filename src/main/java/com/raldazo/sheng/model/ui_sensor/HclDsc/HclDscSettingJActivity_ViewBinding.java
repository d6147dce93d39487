/*
 * Connects an HclDscSettingJActivity's views to its fields. The constructor finds each required
 * view under a root view, checks its type and assigns it to the matching activity field. Three
 * buttons also get click listeners that pass clicks on to activity handlers. Only those three
 * button views are kept in this object, because they are the only ones with listeners to detach.
 * After construction, unbind must be called once to null every bound field and remove the
 * listeners; calling it again throws IllegalStateException.
 */
package com.raldazo.sheng.model.ui_sensor.HclDsc;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.sheng.lib.EasySeekBar;

public class HclDscSettingJActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs, so it also serves as the flag that says the binding is still
   * active.
   */
  private HclDscSettingJActivity activity;

  /**
   * The save, CCT and test-send button views are held only so that unbind can remove their click
   * listeners.
   */
  private View saveView;

  private View cctView;

  private View testSendView;

  @UiThread
  public HclDscSettingJActivity_ViewBinding(HclDscSettingJActivity activity) {
    // Uses the decor view as the search root, so the content view must be set before this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public HclDscSettingJActivity_ViewBinding(HclDscSettingJActivity activity, View source) {
    this.activity = activity;

    // Each call both finds and casts the view; a missing id or a view of a different class makes
    // ButterKnife throw, naming the quoted field.
    activity.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    activity.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    // The first and second containers are stored as idLlDSC and idLlHCL, so the field names, not
    // the resource ids, show which container is which.
    activity.idLlDSC = Utils.findRequiredViewAsType(source, R.id.id_ll_first, "field 'idLlDSC'", LinearLayout.class);
    activity.idLlHCL = Utils.findRequiredViewAsType(source, R.id.id_ll_second, "field 'idLlHCL'", LinearLayout.class);
    activity.idLlModeChoose = Utils.findRequiredViewAsType(source, R.id.id_ll_mode_choose, "field 'idLlModeChoose'", LinearLayout.class);
    activity.idRgModeChoose = Utils.findRequiredViewAsType(source, R.id.id_rg_mode_chooose, "field 'idRgModeChoose'", RadioGroup.class);
    // TouchButton and EasySeekBar come from outside libraries, so the layout must declare these
    // exact classes or the type check fails.
    activity.idTbMode = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_controller_mode, "field 'idTbMode'", TouchButton.class);
    activity.idTvShowInfo = Utils.findRequiredViewAsType(source, R.id.id_tv_choose_area_show, "field 'idTvShowInfo'", TextView.class);
    activity.idLlBreathingMode = Utils.findRequiredViewAsType(source, R.id.id_ll_breathing_mode, "field 'idLlBreathingMode'", LinearLayout.class);
    activity.idEsbBreathingLum = Utils.findRequiredViewAsType(source, R.id.id_esb_breathing_lum, "field 'idEsbBreathingLum'", EasySeekBar.class);
    activity.idLlLoopMode = Utils.findRequiredViewAsType(source, R.id.id_ll_loop_mode, "field 'idLlLoopMode'", LinearLayout.class);
    activity.idEsbLoopColor = Utils.findRequiredViewAsType(source, R.id.id_esb_loop_color, "field 'idEsbLoopColor'", EasySeekBar.class);
    activity.idRcv = Utils.findRequiredViewAsType(source, R.id.id_rcv, "field 'idRcv'", RecyclerView.class);
    View view;
    // Looked up once as a plain View so that the same reference serves both the typed field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    activity.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    this.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the other two handlers, the save handler is given the clicked view.
        activity.onViewClickedBySave(clicked);
      }
    });
    activity.idLv = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_hcm_setting, "field 'idLv'", ListView.class);
    activity.idTvLumShow = Utils.findRequiredViewAsType(source, R.id.id_tv_lum_show, "field 'idTvLumShow'", TextView.class);
    activity.idTvTempShow = Utils.findRequiredViewAsType(source, R.id.id_tv_temp_show, "field 'idTvTempShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_cct, "field 'idBtCct' and method 'onViewClickedByCCT'");
    activity.idBtCct = Utils.castView(view, R.id.id_bt_cct, "field 'idBtCct'", Button.class);
    this.cctView = view;
    // The debouncing listener drops repeat clicks that arrive before the pending one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClickedByCCT();
      }
    });
    activity.idLlTestOne = Utils.findRequiredViewAsType(source, R.id.id_ll_test_one, "field 'idLlTestOne'", LinearLayout.class);
    activity.idEtTestOneSend = Utils.findRequiredViewAsType(source, R.id.id_et_test_one_send, "field 'idEtTestOneSend'", EditText.class);
    // The handler gets no arguments, so the text in idEtTestOneSend is not passed along with the
    // click.
    view = Utils.findRequiredView(source, R.id.id_bt_test_one_send, "field 'idBtTestOneSend' and method 'onViewClickedByTestOneSend'");
    activity.idBtTestOneSend = Utils.castView(view, R.id.id_bt_test_one_send, "field 'idBtTestOneSend'", Button.class);
    this.testSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClickedByTestOneSend();
      }
    });
    // This field keeps its resource-id name as it stands; it has no listener, so unbind only nulls
    // it.
    activity.id_iv_ac_pirhclsetting_qrsetting = Utils.findRequiredViewAsType(source, R.id.id_iv_ac_pirhclsetting_qrsetting, "field 'id_iv_ac_pirhclsetting_qrsetting'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HclDscSettingJActivity activity = this.activity;
    // A null activity means unbind has already run; failing here stops a second unbind from
    // touching cleared references.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // All twenty-two fields set in the constructor are nulled, so the activity no longer holds its
    // views after unbind.
    activity.idTvName = null;
    activity.idEtName = null;
    activity.idLlDSC = null;
    activity.idLlHCL = null;
    activity.idLlModeChoose = null;
    activity.idRgModeChoose = null;
    activity.idTbMode = null;
    activity.idTvShowInfo = null;
    activity.idLlBreathingMode = null;
    activity.idEsbBreathingLum = null;
    activity.idLlLoopMode = null;
    activity.idEsbLoopColor = null;
    activity.idRcv = null;
    activity.idBtSave = null;
    activity.idLv = null;
    activity.idTvLumShow = null;
    activity.idTvTempShow = null;
    activity.idBtCct = null;
    activity.idLlTestOne = null;
    activity.idEtTestOneSend = null;
    activity.idBtTestOneSend = null;
    activity.id_iv_ac_pirhclsetting_qrsetting = null;

    // Each listener is removed before its reference is dropped, because the stored view is the
    // only way to reach it here.
    this.saveView.setOnClickListener(null);
    this.saveView = null;
    this.cctView.setOnClickListener(null);
    this.cctView = null;
    this.testSendView.setOnClickListener(null);
    this.testSendView = null;
  }
}
