/*
 * Connects SensorChangeNameActivity's annotated fields and its save click to views, and undoes
 * that on unbind. The one-argument constructor searches the activity's decor view. The
 * two-argument constructor looks up each required view, stores it, and wires the button to
 * onViewClickedBySave through a debouncing listener that drops rapid repeat clicks.
 */
package com.raldazo.sheng.model.ui_sensor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class SensorChangeNameActivity_ViewBinding implements Unbinder {
  private SensorChangeNameActivity target;

  private View saveView;

  @UiThread
  public SensorChangeNameActivity_ViewBinding(SensorChangeNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SensorChangeNameActivity_ViewBinding(final SensorChangeNameActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookup: a missing view raises an error naming the field and method instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorChangeNameActivity target = this.target;
    // Clearing target below makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idBtSave = null;
    target.idEtName = null;

    // Removes the click listener so the button no longer calls back into the activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
