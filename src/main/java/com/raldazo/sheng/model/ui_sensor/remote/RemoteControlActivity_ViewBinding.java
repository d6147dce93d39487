/*
 * Binds RemoteControlActivity's view fields and click handlers to the views of a layout, and
 * undoes that binding in unbind. The constructor finds each required view by id under the source
 * view, checks it against the expected type and assigns it straight into the activity's fields.
 * Five views also get a debounced click listener that forwards to an activity method, and they are
 * kept in fields of their own. unbind nulls everything and detaches those listeners, so it can run
 * only once per binding.
 */
package com.raldazo.sheng.model.ui_sensor.remote;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.sheng.lib.EasySeekBar;

public class RemoteControlActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private RemoteControlActivity target;

  /**
   * These five references keep the clickable views so unbind can remove their listeners after the
   * activity's own fields have been nulled.
   */
  private View viewMenu;

  private View viewUpLightOpen;

  private View viewUpLightClose;

  private View viewStudy1;

  private View viewStudy2;

  @UiThread
  public RemoteControlActivity_ViewBinding(RemoteControlActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window and the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteControlActivity_ViewBinding(final RemoteControlActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, the lookup throws, and the quoted
    // description names the field in the message.
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    // Looked up once as a plain View so the same instance serves both the typed field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
    target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
    viewMenu = view;
    // The debouncing listener swallows rapid repeat clicks, so a double tap calls
    // onViewClickedByMenu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_remote_up_open, "field 'idBtRemoteUpLightOpen' and method 'onViewClickedByUpLightOpen'");
    target.idBtRemoteUpLightOpen = Utils.castView(view, R.id.id_bt_ac_remote_up_open, "field 'idBtRemoteUpLightOpen'", Button.class);
    viewUpLightOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByUpLightOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_remote_up_close, "field 'idBtRemoteUpLightClose' and method 'onViewClickedByUpLightClose'");
    target.idBtRemoteUpLightClose = Utils.castView(view, R.id.id_bt_ac_remote_up_close, "field 'idBtRemoteUpLightClose'", Button.class);
    viewUpLightClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByUpLightClose();
      }
    });
    // These three views are bound to fields only and get no click listener here.
    target.idTb = Utils.findRequiredViewAsType(source, R.id.id_tb, "field 'idTb'", TouchButton.class);
    target.idEsbDim = Utils.findRequiredViewAsType(source, R.id.id_esb_dim, "field 'idEsbDim'", EasySeekBar.class);
    target.idEsbSpeed = Utils.findRequiredViewAsType(source, R.id.id_esb_speed, "field 'idEsbSpeed'", EasySeekBar.class);
    view = Utils.findRequiredView(source, R.id.id_bt_ac_remote_study_1, "field 'idBtRemoteStudy1' and method 'onViewClickedByStudyByControlForControl'");
    target.idBtRemoteStudy1 = Utils.castView(view, R.id.id_bt_ac_remote_study_1, "field 'idBtRemoteStudy1'", Button.class);
    viewStudy1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByStudyByControlForControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_remote_study_2, "field 'idBtRemoteStudy2' and method 'onViewClickedByStudyByFanForControl'");
    target.idBtRemoteStudy2 = Utils.castView(view, R.id.id_bt_ac_remote_study_2, "field 'idBtRemoteStudy2'", Button.class);
    viewStudy2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByStudyByFanForControl();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteControlActivity target = this.target;
    // A second unbind call lands here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idTvMenu = null;
    target.idBtRemoteUpLightOpen = null;
    target.idBtRemoteUpLightClose = null;
    target.idTb = null;
    target.idEsbDim = null;
    target.idEsbSpeed = null;
    target.idBtRemoteStudy1 = null;
    target.idBtRemoteStudy2 = null;

    // Listeners are detached through the saved references, since the activity fields for these
    // views were nulled above.
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewUpLightOpen.setOnClickListener(null);
    viewUpLightOpen = null;
    viewUpLightClose.setOnClickListener(null);
    viewUpLightClose = null;
    viewStudy1.setOnClickListener(null);
    viewStudy1 = null;
    viewStudy2.setOnClickListener(null);
    viewStudy2 = null;
  }
}
