/*
 * Binds a PirGroupActivity's views by id: six are plain field lookups, and the save button also
 * gets a debounced click listener that calls onViewClickedBySave. The one-argument constructor
 * looks in the window's decor view. unbind nulls every field, removes the save listener and throws
 * if it has already run.
 */
package com.raldazo.sheng.model.ui_sensor.pir;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.sheng.lib.EasySeekBar;

public class PirGroupActivity_ViewBinding implements Unbinder {
  private PirGroupActivity target;

  /**
   * Only the save button is kept, because it is the one view that has a listener to remove in
   * unbind.
   */
  private View saveView;

  @UiThread
  public PirGroupActivity_ViewBinding(PirGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PirGroupActivity_ViewBinding(final PirGroupActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    // Each required lookup fails at bind time if the id is missing or the view is not of the given
    // class, for example if the layout has no NumChoiceTime under this id.
    target.idNct = Utils.findRequiredViewAsType(source, R.id.id_nct_ac_pir_group, "field 'idNct'", NumChoiceTime.class);
    target.idSbd = Utils.findRequiredViewAsType(source, R.id.id_sbd_ac_pir_group, "field 'idSbd'", EasySeekBar.class);
    target.idTvDark = Utils.findRequiredViewAsType(source, R.id.id_tv_dark, "field 'idTvDark'", TextView.class);
    target.idTvLight = Utils.findRequiredViewAsType(source, R.id.id_tv_light, "field 'idTvLight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    // Repeated taps on save in quick succession are filtered down to a single onViewClickedBySave
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PirGroupActivity target = this.target;
    // The target reference doubles as the already-unbound flag, so unbind is not repeatable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idEtName = null;
    target.idNct = null;
    target.idSbd = null;
    target.idTvDark = null;
    target.idTvLight = null;
    target.idBtSave = null;

    // The listener is removed before the reference is dropped, so the button no longer points back
    // to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
