/*
 * Assigns DetectorWifiActivity's five bound view fields from views found by id under a source
 * view, and nulls them again on unbind. The lookups all happen in the constructor, and unbind can
 * succeed only once.
 */
package com.raldazo.sheng.model.ui_sensor.detector;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class DetectorWifiActivity_ViewBinding implements Unbinder {
    private DetectorWifiActivity target;

    @UiThread
    public DetectorWifiActivity_ViewBinding(DetectorWifiActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetectorWifiActivity_ViewBinding(DetectorWifiActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes this fail, with a message naming the
        // field. Note the mapping: dashboard_view_3 feeds P, _1 feeds V and _2 feeds A.
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        target.idBtSave = Utils.findRequiredViewAsType(source, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        target.mDashboardViewP = Utils.findRequiredViewAsType(source, R.id.dashboard_view_3, "field 'mDashboardViewP'", MeterView.class);
        target.mDashboardViewV = Utils.findRequiredViewAsType(source, R.id.dashboard_view_1, "field 'mDashboardViewV'", MeterView.class);
        target.mDashboardViewA = Utils.findRequiredViewAsType(source, R.id.dashboard_view_2, "field 'mDashboardViewA'", MeterView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetectorWifiActivity target = this.target;
        // Because target is nulled below, a second unbind reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idBtSave = null;
        target.mDashboardViewP = null;
        target.mDashboardViewV = null;
        target.mDashboardViewA = null;
    }
}
