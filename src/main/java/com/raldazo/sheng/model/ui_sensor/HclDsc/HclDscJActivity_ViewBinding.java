/*
 * Connects an HclDscJActivity's views to its fields and handlers. The constructor finds each
 * required view under a root view and stores it on the activity. It also attaches listeners that
 * pass grid taps, grid long presses and two button clicks on to activity methods. The views that
 * carry listeners are kept here so that unbind can detach them. unbind clears the fields and the
 * listeners, and calling it a second time throws.
 */
package com.raldazo.sheng.model.ui_sensor.HclDsc;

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

public class HclDscJActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs, so it also serves as the flag that says the binding is still
   * active.
   */
  private HclDscJActivity activity;

  /**
   * Kept as a plain View so unbind can still reach the grid's listeners after the activity's own
   * field has been nulled.
   */
  private View groupView;

  private View saveView;

  private View menuView;

  @UiThread
  public HclDscJActivity_ViewBinding(HclDscJActivity activity) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or every required lookup fails.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public HclDscJActivity_ViewBinding(HclDscJActivity activity, View source) {
    this.activity = activity;

    activity.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    View view;
    // One lookup serves the field and both listeners; if the id is missing, ButterKnife throws and
    // puts this description in the message.
    view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
    activity.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
    this.groupView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position reaches the activity; the parent, the row view and the row id are
        // dropped.
        activity.onViewItemClicked(position);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The activity's result is returned unchanged, so returning true consumes the long press
        // and stops a normal item click from firing as well.
        return activity.onViewItemLongClicked(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    activity.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    this.saveView = view;
    // The debouncing listener drops repeat clicks that arrive before the pending one has been
    // handled, so a quick double tap saves only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClickedBySave();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
    activity.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
    this.menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClickedByMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HclDscJActivity activity = this.activity;
    // A null activity means unbind has already run, so a second call fails here instead of working
    // on cleared references.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.idTvName = null;
    activity.idGvGroup = null;
    activity.idBtSave = null;
    activity.idTvMenu = null;

    ((AdapterView<?>) this.groupView).setOnItemClickListener(null);
    ((AdapterView<?>) this.groupView).setOnItemLongClickListener(null);
    this.groupView = null;
    this.saveView.setOnClickListener(null);
    this.saveView = null;
    this.menuView.setOnClickListener(null);
    this.menuView = null;
  }
}
