/*
 * Connects LoginActivity to its layout by looking up each view by resource id, storing it in the
 * matching activity field, and routing text edits, clicks and checkbox changes to the activity's
 * handler methods. The constructor does all the lookups and listener registration. It also keeps
 * each view that received a listener, plus both text watchers, in its own fields so that unbind
 * can detach those exact listeners later. unbind clears both sides, and calling it a second time
 * throws.
 */
package com.raldazo.sheng.model.ui_login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

/**
 * Returned to the caller as an Unbinder, which calls unbind when the activity's views are no
 * longer needed.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value also marks these bindings as already released.
   */
  private LoginActivity target;

  /**
   * Only views that get a listener are kept here, because unbind must remove listeners from the
   * same instances; views bound to fields alone are not stored.
   */
  private View normalNameView;
  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher normalNameWatcher;
  private View normalNameArrowView;
  private View normalNameInfoView;
  private View normalPasswordView;
  private TextWatcher normalPasswordWatcher;
  private View normalLoginView;
  private View loginInfoView;
  private View showNameArrowView;
  private View rememberCheckView;
  private View autoLoginCheckView;
  private View scanView;
  private View guestLoginInfoView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so every bound id must be findable under it
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType combines the lookup and the cast; the quoted description appears in
    // the error if the id is missing or has the wrong type.
    target.idLlNormalWrapper = Utils.findRequiredViewAsType(source, R.id.id_ll_normal_wrapper, "field 'idLlNormalWrapper'", LinearLayout.class);
    View view;
    // Lookup and cast are split here because the uncast view is also needed below to attach the
    // watcher and is saved for unbind.
    view = Utils.findRequiredView(source, R.id.id_et_normal_name, "field 'idEtNormalName' and method 'onViewTextChangeByName'");
    target.idEtNormalName = Utils.castView(view, R.id.id_et_normal_name, "field 'idEtNormalName'", EditText.class);
    normalNameView = view;
    // Only onTextChanged is forwarded; for example, typing one character at the end of "ab" calls
    // the handler with start=2, before=0, count=1.
    normalNameWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onViewTextChangeByName(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(normalNameWatcher);
    view = Utils.findRequiredView(source, R.id.id_iv_normal_name_arrow, "field 'idIvNormalNameArrow' and method 'onViewClickedByPopName'");
    target.idIvNormalNameArrow = Utils.castView(view, R.id.id_iv_normal_name_arrow, "field 'idIvNormalNameArrow'", ImageView.class);
    normalNameArrowView = view;
    // DebouncingOnClickListener ignores a burst of rapid clicks after the first, so one tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed so this handler can tell which of the two arrow icons it came
        // from, since the show-name arrow uses it too.
        target.onViewClickedByPopName(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_normal_name_info, "field 'idIvNormalNameInfo' and method 'onViewClickedByInfo'");
    target.idIvNormalNameInfo = Utils.castView(view, R.id.id_iv_normal_name_info, "field 'idIvNormalNameInfo'", ImageView.class);
    normalNameInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the arrow handler, this one takes no view argument, because only this icon is
        // routed to it.
        target.onViewClickedByInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_et_normal_password, "field 'idEtNormalPassword' and method 'onViewTextChangeByPass'");
    target.idEtNormalPassword = Utils.castView(view, R.id.id_et_normal_password, "field 'idEtNormalPassword'", EditText.class);
    normalPasswordView = view;
    normalPasswordWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onViewTextChangeByPass(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(normalPasswordWatcher);
    // The login button's click goes straight to onViewClickedByLogin; the entered name and
    // password are read from the bound fields, not passed here.
    view = Utils.findRequiredView(source, R.id.id_bt_normal_login, "field 'idBtNormalLogin' and method 'onViewClickedByLogin'");
    target.idBtNormalLogin = Utils.castView(view, R.id.id_bt_normal_login, "field 'idBtNormalLogin'", Button.class);
    normalLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_login_infotxt, "field 'logininfotxt' and method 'onloginclickByInfo'");
    target.logininfotxt = Utils.castView(view, R.id.ac_login_infotxt, "field 'logininfotxt'", TextView.class);
    loginInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onloginclickByInfo();
      }
    });
    // These views are only assigned to activity fields and get no listener, so they are not kept
    // for unbind.
    target.idLlShowWrapper = Utils.findRequiredViewAsType(source, R.id.id_ll_show_wrapper, "field 'idLlShowWrapper'", LinearLayout.class);
    target.idEtShowName = Utils.findRequiredViewAsType(source, R.id.id_et_show_name, "field 'idEtShowName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_iv_show_name_arrow, "field 'idIvShowNameArrow' and method 'onViewClickedByPopName'");
    target.idIvShowNameArrow = Utils.castView(view, R.id.id_iv_show_name_arrow, "field 'idIvShowNameArrow'", ImageView.class);
    showNameArrowView = view;
    // Same handler as the normal-name arrow; the view argument v is what separates the two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByPopName(v);
      }
    });
    target.idIvShowNameInfo = Utils.findRequiredViewAsType(source, R.id.id_iv_show_name_info, "field 'idIvShowNameInfo'", ImageView.class);
    target.idLvShow = Utils.findRequiredViewAsType(source, R.id.id_lv_show, "field 'idLvShow'", ListView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    // The remember-password checkbox and the auto-login checkbox below share onViewCheckedChanged,
    // which receives buttonView to tell them apart.
    view = Utils.findRequiredView(source, R.id.id_cb_ac_login_save_password, "field 'idCbRemenber' and method 'onViewCheckedChanged'");
    target.idCbRemenber = Utils.castView(view, R.id.id_cb_ac_login_save_password, "field 'idCbRemenber'", CheckBox.class);
    rememberCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onViewCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cb_ac_login_auto_login, "field 'idCbAuto' and method 'onViewCheckedChanged'");
    target.idCbAuto = Utils.castView(view, R.id.id_cb_ac_login_auto_login, "field 'idCbAuto'", CheckBox.class);
    autoLoginCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onViewCheckedChanged(buttonView, isChecked);
      }
    });
    // The scan button and the guest-login icon below each have a dedicated click handler with no
    // view argument.
    view = Utils.findRequiredView(source, R.id.scanbtn, "field 'scanbtn' and method 'scenbtnclick'");
    target.scanbtn = Utils.castView(view, R.id.scanbtn, "field 'scanbtn'", Button.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scenbtnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_guestlogin_info, "field 'guestloginginfo' and method 'guestloginclick'");
    target.guestloginginfo = Utils.castView(view, R.id.id_iv_guestlogin_info, "field 'guestloginginfo'", ImageView.class);
    guestLoginInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guestloginclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so this.target can be cleared straight away and the
    // activity's fields can still be reached.
    LoginActivity target = this.target;
    // Guards against a second unbind; without it the calls below would reach views that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the activity, so it no longer holds references to the released
    // views.
    target.idLlNormalWrapper = null;
    target.idEtNormalName = null;
    target.idIvNormalNameArrow = null;
    target.idIvNormalNameInfo = null;
    target.idEtNormalPassword = null;
    target.idBtNormalLogin = null;
    target.logininfotxt = null;
    target.idLlShowWrapper = null;
    target.idEtShowName = null;
    target.idIvShowNameArrow = null;
    target.idIvShowNameInfo = null;
    target.idLvShow = null;
    target.sv = null;
    target.idCbRemenber = null;
    target.idCbAuto = null;
    target.scanbtn = null;
    target.guestloginginfo = null;

    ((TextView) normalNameView).removeTextChangedListener(normalNameWatcher);
    normalNameWatcher = null;
    normalNameView = null;
    // Passing null clears the click listener, dropping the anonymous class that holds the activity
    // reference.
    normalNameArrowView.setOnClickListener(null);
    normalNameArrowView = null;
    normalNameInfoView.setOnClickListener(null);
    normalNameInfoView = null;
    ((TextView) normalPasswordView).removeTextChangedListener(normalPasswordWatcher);
    normalPasswordWatcher = null;
    normalPasswordView = null;
    normalLoginView.setOnClickListener(null);
    normalLoginView = null;
    loginInfoView.setOnClickListener(null);
    loginInfoView = null;
    showNameArrowView.setOnClickListener(null);
    showNameArrowView = null;
    ((CompoundButton) rememberCheckView).setOnCheckedChangeListener(null);
    rememberCheckView = null;
    ((CompoundButton) autoLoginCheckView).setOnCheckedChangeListener(null);
    autoLoginCheckView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    guestLoginInfoView.setOnClickListener(null);
    guestLoginInfoView = null;
  }
}
