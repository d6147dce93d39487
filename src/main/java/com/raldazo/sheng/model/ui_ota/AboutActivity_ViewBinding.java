/*
 * Binds AboutActivity's views and click handlers. The constructor looks up each required view
 * under a root view, stores it in the activity's fields and wires the two buttons to their handler
 * methods; unbind reverses all of it. It can be unbound only once, after which the activity's view
 * fields are null.
 */
package com.raldazo.sheng.model.ui_ota;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View userManualView;
    private View otaView;


    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the search root, covering the whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type, so a
        // layout missing one of these views fails here at binding rather than later.
        target.idTvVersion = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_about_version, "field 'idTvVersion'", TextView.class);
        target.idTvLastUpdate = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_about_last_update, "field 'idTvLastUpdate'", TextView.class);
        target.idTvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_about_update_info, "field 'idTvUpdateInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_bt_ac_about_user_manual, "field 'idBtUsermanual' and method 'onViewClickedByUserManual'");
        target.idBtUsermanual = Utils.castView(view, R.id.id_bt_ac_about_user_manual, "field 'idBtUsermanual'", Button.class);
        // The button views are kept so unbind can detach their listeners.
        userManualView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByUserManual();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bt_ac_about_ota, "field 'idBtOta' and method 'onViewClickedByOta'");
        target.idBtOta = Utils.castView(view, R.id.id_bt_ac_about_ota, "field 'idBtOta'", Button.class);
        otaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByOta();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvVersion = null;
        target.idTvLastUpdate = null;
        target.idTvUpdateInfo = null;
        target.idBtUsermanual = null;
        target.idBtOta = null;

        userManualView.setOnClickListener(null);
        userManualView = null;
        otaView.setOnClickListener(null);
        otaView = null;
    }
}
