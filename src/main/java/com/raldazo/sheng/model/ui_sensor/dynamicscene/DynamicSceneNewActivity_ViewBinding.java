/*
 * Connects the activity's annotated fields and handlers to the views in its layout. The menu view,
 * the grid and the save button are each looked up once and stored on the activity. Clicks on the
 * menu and save views go through debouncing listeners, and grid taps and long presses pass only
 * the position to the activity. unbind clears the fields and listeners in the reverse direction
 * and may run only once.
 */
package com.raldazo.sheng.model.ui_sensor.dynamicscene;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class DynamicSceneNewActivity_ViewBinding implements Unbinder {
  private DynamicSceneNewActivity target;

  private View menuView;

  private View groupGridView;

  private View saveView;

  @UiThread
  public DynamicSceneNewActivity_ViewBinding(DynamicSceneNewActivity target) {
    // Uses the window's decor view as the root for all view look-ups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicSceneNewActivity_ViewBinding(final DynamicSceneNewActivity target, View source) {
    this.target = target;

    View view;
    // The "required" look-ups fail with an error naming the field if the layout lacks the id.
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
    target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
    // Views are kept so that unbind can detach their listeners later.
    menuView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a double tap sends one save or opens one menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    groupGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the clicked position, which includes the leading "all" cell at 0.
        target.onViewItemClicked(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The boolean is returned so that the activity decides whether the long press is consumed.
        return target.onViewItemLongClicked(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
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
    DynamicSceneNewActivity target = this.target;
    // A second unbind fails because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idTvMenu = null;
    target.idGvGroup = null;
    target.idBtSave = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    menuView.setOnClickListener(null);
    menuView = null;
    ((AdapterView<?>) groupGridView).setOnItemClickListener(null);
    ((AdapterView<?>) groupGridView).setOnItemLongClickListener(null);
    groupGridView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
