/*
 * Attaches PhotoCellPirSettingActivity's widget fields and save-click handler to the inflated
 * layout, and detaches them again in unbind. It follows PhotoCellPirSettingActivity2_ViewBinding
 * step for step. Here, though, the widget at id_sbd_ac_pir_group must be a DoubleBubblerBar, so a
 * layout holding the EasySeekBar variant at that id fails the type check when bound.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_doublebubbler.DoubleBubblerBar;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;

public class PhotoCellPirSettingActivity_ViewBinding implements Unbinder {
  private PhotoCellPirSettingActivity activity;

  private View saveView;

  @UiThread
  public PhotoCellPirSettingActivity_ViewBinding(PhotoCellPirSettingActivity activity) {
    // Uses the window decor view as the search root, so setContentView must have run before this
    // constructor.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCellPirSettingActivity_ViewBinding(final PhotoCellPirSettingActivity activity,
      View source) {
    this.activity = activity;

    View view;
    activity.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'",
        EditText.class);
    activity.idNct = Utils.findRequiredViewAsType(source, R.id.id_nct_ac_pir_group, "field 'idNct'",
        NumChoiceTime.class);
    activity.idSbd = Utils.findRequiredViewAsType(source, R.id.id_sbd_ac_pir_group, "field 'idSbd'",
        DoubleBubblerBar.class);
    // The save button is looked up untyped once. The same view is then cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    activity.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClickedBySave();
      }
    });
    activity.idTvLux = Utils.findRequiredViewAsType(source, R.id.id_tv_lux, "field 'idTvLux'", TextView.class);
    activity.idEtLux = Utils.findRequiredViewAsType(source, R.id.id_et_lux, "field 'idEtLux'", EditText.class);
    activity.idSc = Utils.findRequiredViewAsType(source, R.id.id_sv, "field 'idSc'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCellPirSettingActivity activity = this.activity;
    // Unbind may run once. The second call throws because the activity reference is already gone.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.idEtName = null;
    activity.idNct = null;
    activity.idSbd = null;
    activity.idBtSave = null;
    activity.idTvLux = null;
    activity.idEtLux = null;
    activity.idSc = null;

    // Removing the listener drops the anonymous class that captures the activity, which the field
    // nulling above does not reach.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
