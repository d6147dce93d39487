/*
 * Looks up the text label, name field, choice button, light list and save button of a
 * SceneActivity by resource id and stores them in the activity's fields. It also routes
 * save-button taps to onViewClickedBySave. Each lookup throws when its id is missing from the
 * source view, so the layout must already be set when the constructor runs. unbind reverses both
 * steps and may run only once per binding.
 */
package com.raldazo.sheng.model.ui_scene;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_touchbutton.TouchButton;

public class SceneActivity_ViewBinding implements Unbinder {
  private SceneActivity target;

  private View viewSave;

  @UiThread
  public SceneActivity_ViewBinding(SceneActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneActivity_ViewBinding(final SceneActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    target.idTbChoose = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_scene, "field 'idTbChoose'", TouchButton.class);
    target.idLvLight = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_scene, "field 'idLvLight'", ListView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    viewSave = view;
    // The debouncing listener ignores repeat taps that arrive while the previous click is still
    // being handled, so one quick double-tap does not call save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClickedBySave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching the views again;
    // viewSave is kept only so its listener can be detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idEtName = null;
    target.idTbChoose = null;
    target.idLvLight = null;
    target.idBtSave = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
