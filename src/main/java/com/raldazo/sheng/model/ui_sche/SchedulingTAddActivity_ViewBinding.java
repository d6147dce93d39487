/*
 * Binds a SchedulingTAddActivity to its views: each required view is found by resource id under a
 * source view and written into a field of the activity. Check-change, click and item-click
 * listeners route repeat and day toggles, save taps and action-list row taps to the activity's
 * handlers. Views that received a listener are remembered in private fields so that unbind can
 * detach them. The layout must already be inflated when the binding is built, and unbind is valid
 * once. After unbind, every bound field on the activity is null.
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

public class SchedulingTAddActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound until unbind. Once it is null, the bindings count as released
   * and further unbind calls fail.
   */
  private SchedulingTAddActivity target;

  /**
   * Each entry keeps a view that carries a listener set by this class, so unbind can detach it.
   * Plain views such as the time frame are stored only on the activity.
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
   * Uses the decor view of the activity's window as the search root, so this must follow
   * setContentView or the lookups throw.
   */
  @UiThread
  public SchedulingTAddActivity_ViewBinding(SchedulingTAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id makes the find calls throw, and a view of the wrong class makes castView throw.
   * The descriptive string in each call names the field and handler so the failure can be traced.
   * Views assigned before a failing lookup stay set on the activity.
   */
  @UiThread
  public SchedulingTAddActivity_ViewBinding(final SchedulingTAddActivity target, View source) {
    this.target = target;

    // Shared scratch variable: each listener-bearing view is saved into its own field before the
    // next lookup reuses this name.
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
        // Runs on every checked-state change of the repeat box, whether caused by a tap or by
        // setChecked in code.
        target.onViewCheckedByRepeat(button, isChecked);
      }
    });
    // Sunday through Saturday all call onViewCheckedByWeek. The activity must inspect the passed
    // button to learn which day was toggled.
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
    view = Utils.findRequiredView(source, R.id.id_bt_ac_sche, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_ac_sche, "field 'idBtSave'", Button.class);
    saveView = view;
    // Repeated taps are filtered: a click arriving before the previous one has been processed and
    // the main thread has cycled is ignored, so one quick double tap yields one save call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClickedBySave();
      }
    });
    // Stored without a listener, unlike the list below it.
    target.idIvEditAction = Utils.findRequiredViewAsType(source, R.id.id_iv_edit_action, "field 'idIvEditAction'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_lv_action, "field 'idLvAction' and method 'onViewItemClicked'");
    target.idLvAction = Utils.castView(view, R.id.id_lv_action, "field 'idLvAction'", AllShowListView.class);
    actionListView = view;
    ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Passes only the zero-based position within the list's adapter; the other click arguments
        // are ignored.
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
    SchedulingTAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marking the binding released comes before the cleanup, so this object is released even
    // though the fields and listeners are cleared in the lines after.
    this.target = null;

    // The activity stops holding its views. Reading any of these fields after unbind yields null.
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
    target.idBtSave = null;
    target.idIvEditAction = null;
    target.idLvAction = null;
    target.idLlAddNewActions = null;
    target.idIvAddNewActions = null;
    target.idLlActions = null;

    ((CompoundButton) repeatView).setOnCheckedChangeListener(null);
    // Each listener closed over the activity. Detaching it stops the view from keeping the
    // activity reachable, and nulling the saved view lets this binding drop it too.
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
    // Removes the save click listener, so taps on the button no longer call onViewClickedBySave.
    saveView.setOnClickListener(null);
    saveView = null;
    ((AdapterView<?>) actionListView).setOnItemClickListener(null);
    // With this line, all references held by the binding are cleared; binding the activity again
    // needs a fresh instance.
    actionListView = null;
  }
}
