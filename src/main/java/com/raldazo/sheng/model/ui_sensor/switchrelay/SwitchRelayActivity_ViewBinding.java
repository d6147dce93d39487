/*
 * Connects SwitchRelayActivity's fields and click handlers to its layout. The constructor looks up
 * each bound view by id, fails if a required one is missing or has the wrong type, and stores it
 * in the activity's field. Three views also get debounced click listeners that call the menu,
 * locator and save handlers. unbind undoes this once, clearing the fields and listeners, and
 * throws if it is called again.
 */
package com.raldazo.sheng.model.ui_sensor.switchrelay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;

public class SwitchRelayActivity_ViewBinding implements Unbinder {
    private SwitchRelayActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners; the save button has no
     * field in the activity and is held only here.
     */
    private View viewMenu;

    private View viewLocator;

    private View viewSave;

    @UiThread
    public SwitchRelayActivity_ViewBinding(SwitchRelayActivity target) {
        // Uses the window's decor view as the root for all id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SwitchRelayActivity_ViewBinding(final SwitchRelayActivity target, View source) {
        this.target = target;

        target.modeinfotxt = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_activity_switchrelay_modeinfo, "field 'modeinfotxt'", TextView.class);
        target.modeshowview = Utils.findRequiredViewAsType(source, R.id.id_iv_modeinfoimg, "field 'modeshowview'", ImageView.class);
        target.relaymodegroup = Utils.findRequiredViewAsType(source, R.id.id_rg_relay_mode, "field 'relaymodegroup'", RadioGroup.class);
        target.idSbxOpen = Utils.findRequiredViewAsType(source, R.id.id_sbx_open, "field 'idSbxOpen'", SwitchButtonX.class);
        target.controlinfotv = Utils.findRequiredViewAsType(source, R.id.id_tv_relayaslightcontrol, "field 'controlinfotv'", TextView.class);
        View view;
        // Found once and then cast, so the same view serves both as the idTvMenu field and as the
        // click source for onViewClickedByMenu.
        view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
        target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
        viewMenu = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a double tap opens the menu only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClickedByMenu();
            }
        });
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.id_ac_switchrelay_scrollview, "field 'scrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.id_ll_locator_btn, "field 'locatorbtn' and method 'onLocatorModeClciked'");
        target.locatorbtn = Utils.castView(view, R.id.id_ll_locator_btn, "field 'locatorbtn'", LinearLayout.class);
        viewLocator = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLocatorModeClciked();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bt_save, "method 'savebtnclick'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.savebtnclick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchRelayActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modeinfotxt = null;
        target.modeshowview = null;
        target.relaymodegroup = null;
        target.idSbxOpen = null;
        target.controlinfotv = null;
        target.idTvMenu = null;
        target.idTvName = null;
        target.scrollView = null;
        target.locatorbtn = null;

        // Listeners are removed before the references are dropped, so later clicks cannot reach
        // the unbound activity.
        viewMenu.setOnClickListener(null);
        viewMenu = null;
        viewLocator.setOnClickListener(null);
        viewLocator = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
