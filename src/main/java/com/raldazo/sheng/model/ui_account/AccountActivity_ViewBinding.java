/*
 * Binds AccountActivity's fields to views in its layout by ID. It routes the password checkbox's
 * change events and three button clicks to the activity's handler methods. The constructor must
 * run after the activity's content view is set, because every lookup is required and fails if the
 * ID is missing or has the wrong type. unbind undoes all of this once, clearing the fields and
 * removing the listeners.
 */
package com.raldazo.sheng.model.ui_account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the marker that unbinding is done.
   */
  private AccountActivity target;

  /**
   * The bound views are kept here so unbind can remove their listeners after the activity's fields
   * have been cleared.
   */
  private View cbEyeView;

  private View btChangeNameView;

  private View btChangePasswordView;

  private View btLogoutView;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // Uses the window's decor view as the root, so the whole activity view tree is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the view is missing or is not a
    // TextView.
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_account_app_name, "field 'idTvName'", TextView.class);
    target.idEtPass = Utils.findRequiredViewAsType(source, R.id.id_et_ac_account_password, "field 'idEtPass'", EditText.class);
    View view;
    // The description names both the field and the handler, because this one view serves both.
    view = Utils.findRequiredView(source, R.id.id_cb_ac_account_password, "field 'idCbEye' and method 'onViewCheckedChangeByPasseord'");
    target.idCbEye = Utils.castView(view, R.id.id_cb_ac_account_password, "field 'idCbEye'", CheckBox.class);
    cbEyeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes on the button that changed and its new checked state.
        target.onViewCheckedChangeByPasseord(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_account_change_name, "field 'idBtChangeName' and method 'onViewClickedByChangeName'");
    target.idBtChangeName = Utils.castView(view, R.id.id_bt_ac_account_change_name, "field 'idBtChangeName'", Button.class);
    btChangeNameView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByChangeName();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_account_change_password, "field 'idBtChangePassword' and method 'onViewClickedByChangePassword'");
    target.idBtChangePassword = Utils.castView(view, R.id.id_bt_ac_account_change_password, "field 'idBtChangePassword'", Button.class);
    btChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_account_logout, "field 'idBtLogout' and method 'OnViewClickByLogout'");
    target.idBtLogout = Utils.castView(view, R.id.id_bt_ac_account_logout, "field 'idBtLogout'", Button.class);
    btLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClickByLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so any later call sees the bindings as already gone.
    this.target = null;

    // After this, the activity holds no references to the bound views.
    target.idTvName = null;
    target.idEtPass = null;
    target.idCbEye = null;
    target.idBtChangeName = null;
    target.idBtChangePassword = null;
    target.idBtLogout = null;

    ((CompoundButton) cbEyeView).setOnCheckedChangeListener(null);
    // Removing the listeners first means the views no longer hold anonymous classes that capture
    // the activity.
    cbEyeView = null;
    btChangeNameView.setOnClickListener(null);
    btChangeNameView = null;
    btChangePasswordView.setOnClickListener(null);
    btChangePasswordView = null;
    btLogoutView.setOnClickListener(null);
    btLogoutView = null;
  }
}
