/*
 * Binds a SceneAddAfterActivity with the same ids and fields as SceneActivity_ViewBinding. The
 * label, name field, choice button, light list and save button are found by id and assigned to the
 * activity's fields, and save taps call onViewClickedBySave. Lookups throw when an id is absent
 * from the source view, so binding needs the content view in place. unbind undoes all of this
 * exactly once.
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

public class SceneAddAfterActivity_ViewBinding implements Unbinder {
  private SceneAddAfterActivity target;

  private View viewSave;

  @UiThread
  public SceneAddAfterActivity_ViewBinding(SceneAddAfterActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneAddAfterActivity_ViewBinding(final SceneAddAfterActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    target.idTbChoose = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_scene, "field 'idTbChoose'", TouchButton.class);
    target.idLvLight = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_scene, "field 'idLvLight'", ListView.class);
    // Fetched as a plain View first because it serves both as the idBtSave field and as the click
    // target kept in viewSave.
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    viewSave = view;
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
    SceneAddAfterActivity target = this.target;
    // A second unbind throws here because the first one already set target to null.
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
