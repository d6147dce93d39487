/*
 * Connects a SchedulingTActivity to its layout by looking up each required view by resource id and
 * storing it in the activity's fields. Listeners attached along the way forward repeat and day
 * checkbox changes, save-button clicks and action-list item clicks to handler methods on the
 * activity. The private View fields keep every view that received a listener, so that unbind can
 * detach those listeners later. Construction must happen after the activity's layout exists. After
 * one call to unbind, the activity's view fields are null and the listeners are gone.
 */
package com.raldazo.sheng.model.ui_sche;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_comview.AllShowListView;

public class SchedulingTActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set by the constructor and cleared by unbind, and a null value here
   * is how a second unbind call is detected.
   */
  private SchedulingTActivity target;

  /**
   * These ten fields hold only the views that got a listener, so that unbind can remove each one.
   * Views bound without a listener, such as the name field or the week row, are not kept here.
   */
  private View repeatView;
  private View sunView;
  private View monView;
  private View tuesView;
  private View wedView;
  private View thurView;
  private View friView;
  private View satView;
  private View saveView;
  private View actionListView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set.
   * Otherwise every required lookup below fails.
   */
  @UiThread
  public SchedulingTActivity_ViewBinding(SchedulingTActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView or findRequiredViewAsType call throws if the id is not found under
   * source, and castView throws if the view is not of the given class. The quoted string names the
   * field and handler, so the error says which binding broke. A throw partway through leaves the
   * fields bound before it already assigned.
   */
  @UiThread
  public SchedulingTActivity_ViewBinding(final SchedulingTActivity target, View source) {
    this.target = target;

    // This local is reused for each view that needs both a field and a listener, so it is copied
    // into its own field before the next lookup overwrites it.
    View view;
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_ac_sche, "field 'idEtName'", EditText.class);
    target.idFlTime = Utils.findRequiredViewAsType(source, R.id.id_fl_ac_sche_time, "field 'idFlTime'", FrameLayout.class);
    target.idLlWeek = Utils.findRequiredViewAsType(source, R.id.id_ll_inscheone_week, "field 'idLlWeek'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_cb_ac_sche, "field 'idCbRepeat' and method 'onViewCheckedByRepeat'");
    target.idCbRepeat = Utils.castView(view, R.id.id_cb_ac_sche, "field 'idCbRepeat'", CheckBox.class);
    repeatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Android calls this for every checked-state change, including changes made from code
        // through setChecked, so the handler also runs when the activity restores saved state.
        target.onViewCheckedByRepeat(button, isChecked);
      }
    });
    // All seven day boxes feed the single onViewCheckedByWeek handler. The button argument is the
    // only way the activity can tell which day changed.
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_sun, "field 'idCbSun' and method 'onViewCheckedByWeek'");
    target.idCbSun = Utils.castView(view, R.id.id_cb_fm_inscheone_sun, "field 'idCbSun'", CheckBox.class);
    sunView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onViewCheckedByWeek(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_mon, "field 'idCbMon' and method 'onViewCheckedByWeek'");
    target.idCbMon = Utils.castView(view, R.id.id_cb_fm_inscheone_mon, "field 'idCbMon'", CheckBox.class);
    monView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onViewCheckedByWeek(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_tues, "field 'idCbTues' and method 'onViewCheckedByWeek'");
    target.idCbTues = Utils.castView(view, R.id.id_cb_fm_inscheone_tues, "field 'idCbTues'", CheckBox.class);
    tuesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onViewCheckedByWeek(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_wed, "field 'idCbWed' and method 'onViewCheckedByWeek'");
    target.idCbWed = Utils.castView(view, R.id.id_cb_fm_inscheone_wed, "field 'idCbWed'", CheckBox.class);
    wedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onViewCheckedByWeek(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_thur, "field 'idCbThur' and method 'onViewCheckedByWeek'");
    target.idCbThur = Utils.castView(view, R.id.id_cb_fm_inscheone_thur, "field 'idCbThur'", CheckBox.class);
    thurView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onViewCheckedByWeek(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_fri, "field 'idCbFri' and method 'onViewCheckedByWeek'");
    target.idCbFri = Utils.castView(view, R.id.id_cb_fm_inscheone_fri, "field 'idCbFri'", CheckBox.class);
    friView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onViewCheckedByWeek(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_fm_inscheone_sat, "field 'idCbSat' and method 'onViewCheckedByWeek'");
    target.idCbSat = Utils.castView(view, R.id.id_cb_fm_inscheone_sat, "field 'idCbSat'", CheckBox.class);
    satView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onViewCheckedByWeek(button, isChecked);
      }
    });
    // The edit-action image is only stored; no listener is attached to it here.
    target.idIvEditAction = Utils.findRequiredViewAsType(source, R.id.id_iv_edit_action, "field 'idIvEditAction'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_ac_sche, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_ac_sche, "field 'idBtSave'", Button.class);
    saveView = view;
    // The debouncing listener ignores clicks that arrive before an earlier click has been handled
    // and the main thread has moved on, so a fast double tap calls onViewClickedBySave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClickedBySave();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_lv_action, "field 'idLvAction' and method 'onViewItemClicked'");
    target.idLvAction = Utils.castView(view, R.id.id_lv_action, "field 'idLvAction'", AllShowListView.class);
    actionListView = view;
    ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the row position is passed on; the parent, row view and row id are dropped.
        // Position 0 is the first row of the list's adapter.
        target.onViewItemClicked(position);
      }
    });
    target.idLlAddNewActions = Utils.findRequiredViewAsType(source, R.id.id_ll_add_new_actions, "field 'idLlAddNewActions'", LinearLayout.class);
    target.idIvAddNewActions = Utils.findRequiredViewAsType(source, R.id.id_iv_add_new_actions, "field 'idIvAddNewActions'", ImageView.class);
    target.idLlActions = Utils.findRequiredViewAsType(source, R.id.id_ll_actions, "field 'idLlActions'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchedulingTActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so this instance counts as released before the fields
    // and listeners below are dropped.
    this.target = null;

    // From here on, the activity no longer holds these views. Any later use of these fields in the
    // activity throws a NullPointerException.
    target.idEtName = null;
    target.idFlTime = null;
    target.idLlWeek = null;
    target.idCbRepeat = null;
    target.idCbSun = null;
    target.idCbMon = null;
    target.idCbTues = null;
    target.idCbWed = null;
    target.idCbThur = null;
    target.idCbFri = null;
    target.idCbSat = null;
    target.idIvEditAction = null;
    target.idBtSave = null;
    target.idLvAction = null;
    target.idLlAddNewActions = null;
    target.idIvAddNewActions = null;
    target.idLlActions = null;

    ((CompoundButton) repeatView).setOnCheckedChangeListener(null);
    // Each listener captured the activity, so removing it drops the view's reference to the
    // activity. Nulling the saved view then drops this binding's reference to the view.
    repeatView = null;
    ((CompoundButton) sunView).setOnCheckedChangeListener(null);
    sunView = null;
    ((CompoundButton) monView).setOnCheckedChangeListener(null);
    monView = null;
    ((CompoundButton) tuesView).setOnCheckedChangeListener(null);
    tuesView = null;
    ((CompoundButton) wedView).setOnCheckedChangeListener(null);
    wedView = null;
    ((CompoundButton) thurView).setOnCheckedChangeListener(null);
    thurView = null;
    ((CompoundButton) friView).setOnCheckedChangeListener(null);
    friView = null;
    ((CompoundButton) satView).setOnCheckedChangeListener(null);
    satView = null;
    // Clears the debouncing save listener, so a click on the still-attached button no longer
    // reaches the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    ((AdapterView<?>) actionListView).setOnItemClickListener(null);
    // After this point every field of the binding is null, and only a new binding instance can
    // attach listeners again.
    actionListView = null;
  }
}
