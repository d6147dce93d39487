/*
 * Binds GroupAddActivity's name field, list view, save button and top line by ID. It looks up the
 * same view IDs as the GroupActivity binding, and routes save and add clicks to the activity's
 * handlers. Construction requires every view to be present, or it throws. unbind clears the fields
 * and listeners, and may be called only once.
 */
package com.raldazo.sheng.model.ui_group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class GroupAddActivity_ViewBinding implements Unbinder {
  private GroupAddActivity target;

  private View saveView;

  private View addView;

  @UiThread
  public GroupAddActivity_ViewBinding(GroupAddActivity target) {
    // The window's decor view is used as the root, so views anywhere in the activity are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupAddActivity_ViewBinding(final GroupAddActivity target, View source) {
    this.target = target;

    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    target.idLvLight = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_group, "field 'idLvLight'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    // castView throws if the view found under this ID is not a Button.
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
    target.idVLine = Utils.findRequiredView(source, R.id.id_v_top_line, "field 'idVLine'");
    // The add view has no field, only the click handler. The reference is kept so unbind can
    // detach that handler.
    view = Utils.findRequiredView(source, R.id.id_iv_ac_group_add, "method 'onViewClickedByAdd'");
    addView = view;
    // The debouncing listener prevents one fast double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAddActivity target = this.target;
    // target being null means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEtName = null;
    target.idLvLight = null;
    target.idBtSave = null;
    target.idVLine = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // captured target.
    saveView.setOnClickListener(null);
    saveView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
