/*
 * Connects PirMicroSelectActivity's annotated fields to views found under a root view, and sends
 * clicks on four of them to the matching handlers through debouncing listeners. The clicked views
 * are kept so that unbind can detach their listeners and clear the activity's fields. A second
 * unbind call fails.
 */
package com.raldazo.sheng.model.ui_sensor.pirmicro;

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

public class PirMicroSelectActivity_ViewBinding implements Unbinder {
    private PirMicroSelectActivity target;

    private View viewDimmingbtn;
    private View viewScenebtn;
    private View viewIdTvMenu;
    private View viewLocatorbtn;

    @UiThread
    public PirMicroSelectActivity_ViewBinding(PirMicroSelectActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PirMicroSelectActivity_ViewBinding(final PirMicroSelectActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw if the id is missing or the view has a different type;
        // the quoted text names the field in that error.
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dimmingbtn, "field 'dimmingbtn' and method 'dimmingbtnclick'");
        target.dimmingbtn = Utils.castView(view, R.id.dimmingbtn, "field 'dimmingbtn'", Button.class);
        // The view is kept so that unbind can remove its click listener later.
        viewDimmingbtn = view;
        // The debouncing listener drops repeat clicks that arrive too close together, so the
        // handler does not start the same screen twice from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dimmingbtnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.scenebtn, "field 'scenebtn' and method 'scenebtnclick'");
        target.scenebtn = Utils.castView(view, R.id.scenebtn, "field 'scenebtn'", Button.class);
        viewScenebtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scenebtnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
        target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
        viewIdTvMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_ll_locator_btn, "field 'locatorbtn' and method 'onLocatorModeClciked'");
        target.locatorbtn = Utils.castView(view, R.id.id_ll_locator_btn, "field 'locatorbtn'", LinearLayout.class);
        viewLocatorbtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocatorModeClciked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PirMicroSelectActivity target = this.target;
        // target is cleared on the first call, so calling unbind again throws instead of failing
        // on the fields that were set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.dimmingbtn = null;
        target.scenebtn = null;
        target.idTvMenu = null;
        target.locatorbtn = null;

        // Removing the listeners releases the inner classes that hold the activity, after the
        // fields above have been cleared.
        viewDimmingbtn.setOnClickListener(null);
        viewDimmingbtn = null;
        viewScenebtn.setOnClickListener(null);
        viewScenebtn = null;
        viewIdTvMenu.setOnClickListener(null);
        viewIdTvMenu = null;
        viewLocatorbtn.setOnClickListener(null);
        viewLocatorbtn = null;
    }
}
