/*
 * Connects the views of LightSettingActivity's layout to the activity's fields and routes clicks
 * on the menu text view to onViewClickedByMenu, using Butter Knife's helpers. A binding searches
 * either the activity window's decor view or a root passed in. unbind clears every field it set
 * and removes the click listener, and it may run only once.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.sheng.lib.EasySeekBar;

public class LightSettingActivity_ViewBinding implements Unbinder {
    private LightSettingActivity target;
    /**
     * Kept only so that unbind can remove the click listener from the menu view.
     */
    private View menuView;

    @UiThread
    public LightSettingActivity_ViewBinding(LightSettingActivity target) {
        // Searches the whole window, so the activity's content view must already be set or every
        // required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LightSettingActivity_ViewBinding(final LightSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
        target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
        menuView = view;
        // The debouncing listener ignores repeat clicks that arrive before it re-enables itself,
        // so a quick double tap calls onViewClickedByMenu once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClickedByMenu();
            }
        });
        target.mLlCom = Utils.findRequiredViewAsType(source, R.id.id_ll_com, "field 'mLlCom'", LinearLayout.class);
        target.idTvDim = Utils.findRequiredViewAsType(source, R.id.id_tv_dim, "field 'idTvDim'", TextView.class);
        target.idLlim = Utils.findRequiredViewAsType(source, R.id.id_ll_dim, "field 'idLlim'", LinearLayout.class);
        target.idBtDim = Utils.findRequiredViewAsType(source, R.id.id_bt_dim, "field 'idBtDim'", Button.class);
        target.idEsbDim = Utils.findRequiredViewAsType(source, R.id.id_esb_dim, "field 'idEsbDim'", EasySeekBar.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        LightSettingActivity target = this.target;
        // A second unbind fails here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvMenu = null;
        target.mLlCom = null;
        target.idTvDim = null;
        target.idLlim = null;
        target.idBtDim = null;
        target.idEsbDim = null;

        // Removing the listener drops the view's reference back to the activity held by the
        // anonymous click handler.
        menuView.setOnClickListener(null);
        menuView = null;
    }
}
