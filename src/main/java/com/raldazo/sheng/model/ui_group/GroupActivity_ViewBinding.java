/*
 * Binds GroupActivity's name field, list view, save button and top line to their layout views by
 * ID. Clicks on save and on the add image are sent to the activity's handler methods. The
 * constructor must run once the layout is in place, because every lookup is required. unbind may
 * be called only once, and clears both the fields and the listeners.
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

public class GroupActivity_ViewBinding implements Unbinder {
  private GroupActivity target;

  private View saveView;

  private View addView;

  @UiThread
  public GroupActivity_ViewBinding(GroupActivity target) {
    // Searches the activity's whole view tree from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupActivity_ViewBinding(final GroupActivity target, View source) {
    this.target = target;

    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    target.idLvLight = Utils.findRequiredViewAsType(source, R.id.id_lv_ac_group, "field 'idLvLight'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
    // Assigned as a plain View with no cast, so any view type with this ID is accepted.
    target.idVLine = Utils.findRequiredView(source, R.id.id_v_top_line, "field 'idVLine'");
    // The add image gets only a click handler and no activity field, so addView is the only
    // reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.id_iv_ac_group_add, "method 'onViewClickedByAdd'");
    addView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself.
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
    GroupActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEtName = null;
    target.idLvLight = null;
    target.idBtSave = null;
    target.idVLine = null;

    // Removing the listeners stops the views from holding anonymous classes that capture the
    // activity.
    saveView.setOnClickListener(null);
    saveView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
