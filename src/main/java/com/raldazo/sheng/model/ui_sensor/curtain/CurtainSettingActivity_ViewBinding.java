/*
 * Wires the seven curtain-page views into CurtainSettingActivity's fields, connects six of them to
 * its click methods, and undoes all of it in unbind. The two-argument constructor does the work,
 * and the one-argument form uses the window's decor view as the search root. Each clickable view
 * is also kept in a field of this class, so unbind can still remove its listener after the
 * activity's fields are cleared. unbind may run only once.
 */
package com.raldazo.sheng.model.ui_sensor.curtain;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class CurtainSettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private CurtainSettingActivity target;

    /**
     * This and the next five view fields exist only so unbind can detach the listeners from the
     * menu, open, close, left, right and pause views.
     */
    private View viewMenu;

    private View viewOpen;

    private View viewClose;

    private View viewLeft;

    private View viewRight;

    private View viewPause;

    @UiThread
    public CurtainSettingActivity_ViewBinding(CurtainSettingActivity target) {
        // Delegates with the decor view so every id in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CurtainSettingActivity_ViewBinding(final CurtainSettingActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when an id is missing or has the wrong type, so a layout without
        // one of these views fails here rather than later in a click handler.
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        // Each clickable view is found once, cast into the activity field, stored for unbind and
        // given a listener that calls the matching handler.
        view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
        target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
        viewMenu = view;
        // DebouncingOnClickListener filters out clicks that come in quick succession, so a fast
        // double tap normally runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByMenu();
            }
        });
        // The on id feeds idIvOpen and onViewClickedByOpen, while the off id below feeds idIvClose
        // and onViewClickedByClose.
        view = Utils.findRequiredView(source, R.id.id_iv_ac_curtain_on, "field 'idIvOpen' and method 'onViewClickedByOpen'");
        target.idIvOpen = Utils.castView(view, R.id.id_iv_ac_curtain_on, "field 'idIvOpen'", ImageView.class);
        viewOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByOpen();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_curtain_off, "field 'idIvClose' and method 'onViewClickedByClose'");
        target.idIvClose = Utils.castView(view, R.id.id_iv_ac_curtain_off, "field 'idIvClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_curtain_left, "field 'idIvLeft' and method 'onViewClickedByLeft'");
        target.idIvLeft = Utils.castView(view, R.id.id_iv_ac_curtain_left, "field 'idIvLeft'", ImageView.class);
        viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_curtain_right, "field 'idIvRight' and method 'onViewClickedByRight'");
        target.idIvRight = Utils.castView(view, R.id.id_iv_ac_curtain_right, "field 'idIvRight'", ImageView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ac_curtain_pause, "field 'idIvPause' and method 'onViewClickedByPause'");
        target.idIvPause = Utils.castView(view, R.id.id_iv_ac_curtain_pause, "field 'idIvPause'", ImageView.class);
        viewPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByPause();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CurtainSettingActivity target = this.target;
        // A second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared first, and the views stay reachable through this
        // class's fields until their listeners are removed below.
        target.idTvName = null;
        target.idTvMenu = null;
        target.idIvOpen = null;
        target.idIvClose = null;
        target.idIvLeft = null;
        target.idIvRight = null;
        target.idIvPause = null;

        // Removing each listener stops later clicks from calling into the activity once it is
        // unbound.
        viewMenu.setOnClickListener(null);
        viewMenu = null;
        viewOpen.setOnClickListener(null);
        viewOpen = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewLeft.setOnClickListener(null);
        viewLeft = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewPause.setOnClickListener(null);
        viewPause = null;
    }
}
