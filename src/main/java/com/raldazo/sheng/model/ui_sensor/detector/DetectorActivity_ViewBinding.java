/*
 * Binds DetectorActivity's name and menu text views, its three progress bars and its three value
 * text views. Only the menu view gets a click listener, which calls onViewClickedByMenu. The meter
 * views are not bound here, because the activity finds them itself. unbind clears every field and
 * the menu listener, and throws if called a second time.
 */
package com.raldazo.sheng.model.ui_sensor.detector;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class DetectorActivity_ViewBinding implements Unbinder {
    private DetectorActivity target;

    /**
     * Kept so unbind can still detach the menu listener after the activity's field is cleared.
     */
    private View viewMenu;

    @UiThread
    public DetectorActivity_ViewBinding(DetectorActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetectorActivity_ViewBinding(final DetectorActivity target, View source) {
        this.target = target;

        View view;
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
        target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByMenu();
            }
        });
        // Required lookups throw if an id is missing or of another type, so the layout must
        // contain all six of these views.
        target.mPV = Utils.findRequiredViewAsType(source, R.id.p_1, "field 'mPV'", ProgressBar.class);
        target.mPA = Utils.findRequiredViewAsType(source, R.id.p_2, "field 'mPA'", ProgressBar.class);
        target.mPP = Utils.findRequiredViewAsType(source, R.id.p_3, "field 'mPP'", ProgressBar.class);
        target.idTvV = Utils.findRequiredViewAsType(source, R.id.id_tv_v, "field 'idTvV'", TextView.class);
        target.idTvA = Utils.findRequiredViewAsType(source, R.id.id_tv_a, "field 'idTvA'", TextView.class);
        target.idTvP = Utils.findRequiredViewAsType(source, R.id.id_tv_p, "field 'idTvP'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetectorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idTvMenu = null;
        target.mPV = null;
        target.mPA = null;
        target.mPP = null;
        target.idTvV = null;
        target.idTvA = null;
        target.idTvP = null;

        // The menu view is the only one with a listener to remove.
        viewMenu.setOnClickListener(null);
        viewMenu = null;
    }
}
