/*
 * Binds the share activity's layout to its fields and click handlers, in the ButterKnife
 * view-binding form. The constructor looks up each view by id under a root view, stores it in the
 * activity's fields and wires the two buttons to the activity's create and scan handlers. unbind
 * reverses this and may be called only once.
 */
package com.raldazo.sheng.model.ui_share;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class ShareAmazonActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second unbind call.
   */
  private ShareAmazonActivity target;

  /**
   * Kept so that unbind can detach the click listener from the create button.
   */
  private View createButtonView;

  private View scanButtonView;

  @UiThread
  public ShareAmazonActivity_ViewBinding(ShareAmazonActivity target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareAmazonActivity_ViewBinding(final ShareAmazonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView lookups throw if the id is missing, naming the field in the message.
    target.idIvQRCode = Utils.findRequiredViewAsType(source, R.id.id_iv_ac_share, "field 'idIvQRCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_ac_share_create, "field 'idBtCreate' and method 'onViewClickedByCreate'");
    target.idBtCreate = Utils.castView(view, R.id.id_bt_ac_share_create, "field 'idBtCreate'", Button.class);
    createButtonView = view;
    // The debouncing listener ignores a tap that arrives while an earlier tap is still being
    // handled, and forwards the rest to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByCreate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_share_scan, "field 'idBtScan' and method 'onViewClickedByScan'");
    target.idBtScan = Utils.castView(view, R.id.id_bt_ac_share_scan, "field 'idBtScan'", Button.class);
    scanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByScan(v);
      }
    });
    target.sharetiptxt = Utils.findRequiredViewAsType(source, R.id.sharetiptxt, "field 'sharetiptxt'", TextView.class);
    target.sharecqtiptxt = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_share_tiptxt, "field 'sharecqtiptxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAmazonActivity target = this.target;
    // Calling unbind twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idIvQRCode = null;
    target.idBtCreate = null;
    target.idBtScan = null;
    target.sharetiptxt = null;
    target.sharecqtiptxt = null;

    // Listeners are detached so the views no longer hold references back to the activity after
    // unbinding.
    createButtonView.setOnClickListener(null);
    createButtonView = null;
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
  }
}
