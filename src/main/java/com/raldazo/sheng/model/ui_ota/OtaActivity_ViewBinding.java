/*
 * Binds OtaActivity's single expandable file list from the given root, throwing if it is missing.
 * unbind clears that field and throws if the bindings were already cleared.
 */
package com.raldazo.sheng.model.ui_ota;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class OtaActivity_ViewBinding implements Unbinder {
    private OtaActivity target;

    @UiThread
    public OtaActivity_ViewBinding(OtaActivity target) {
        // Searches from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtaActivity_ViewBinding(OtaActivity target, View source) {
        this.target = target;

        target.idElvFile = Utils.findRequiredViewAsType(source, R.id.id_elv_ac_ota_file, "field 'idElvFile'", ExpandableListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OtaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idElvFile = null;
    }
}
