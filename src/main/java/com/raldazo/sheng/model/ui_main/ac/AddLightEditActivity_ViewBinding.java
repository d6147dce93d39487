/*
 * Connects an AddLightEditActivity's two text fields and two buttons to its layout. The
 * constructor finds each view by id and assigns it to the activity's field. It also sends button
 * clicks to the save and factory-default handlers through debouncing listeners. unbind nulls those
 * fields and detaches both listeners, and it throws if called again.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class AddLightEditActivity_ViewBinding implements Unbinder {
  private AddLightEditActivity target;

  /**
   * Held together with the field below so unbind can detach the listeners after the activity's
   * fields are nulled.
   */
  private View saveButtonView;

  private View defaultButtonView;

  @UiThread
  public AddLightEditActivity_ViewBinding(AddLightEditActivity target) {
    // Looks views up from the decor view, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLightEditActivity_ViewBinding(final AddLightEditActivity target, View source) {
    this.target = target;

    View view;
    // The text fields get no listener, so they are only found and type-checked; a missing id or a
    // wrong view type throws here.
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_ac_add_light_edit_name, "field 'idEtName'", EditText.class);
    target.idEtPass = Utils.findRequiredViewAsType(source, R.id.id_et_ac_add_light_edit_password, "field 'idEtPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_bt_ac_add_light_edit_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_ac_add_light_edit_save, "field 'idBtSave'", Button.class);
    saveButtonView = view;
    // The debouncing listener drops clicks that come in quick succession, so a fast double tap
    // does not run the save handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_add_light_edit_factory_default, "field 'idBtDefault' and method 'onViewClickedByFactoryDefault'");
    target.idBtDefault = Utils.castView(view, R.id.id_bt_ac_add_light_edit_factory_default, "field 'idBtDefault'", Button.class);
    defaultButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByFactoryDefault();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLightEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEtName = null;
    target.idEtPass = null;
    target.idBtSave = null;
    target.idBtDefault = null;

    // Only the two buttons had listeners, so the text fields need no detaching.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    defaultButtonView.setOnClickListener(null);
    defaultButtonView = null;
  }
}
