/*
 * Finds the drawer, view pager, page indicator, menu grid, logout button, menu title and the
 * light, scene and schedule tab views in MainActivity's layout, and stores each one in the
 * activity's fields through Butter Knife's Utils. Every lookup is required, so a missing id or a
 * view of the wrong type throws while the binding is constructed, and the exception message names
 * the field. No listeners are attached here. unbind first marks the binding as cleared, then nulls
 * only the fields it set.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_vpindicator.UnderlinePageIndicator;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It becomes null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the decor view as the search root, so it must be called after setContentView or
        // every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // The string argument is used only in the exception message when the id is absent or the
        // view has the wrong type.
        target.idDlMenu = Utils.findRequiredViewAsType(source, R.id.id_dl_ac_main, "field 'idDlMenu'", DrawerLayout.class);
        target.idVp = Utils.findRequiredViewAsType(source, R.id.id_vp_ac_main, "field 'idVp'", ViewPager.class);
        target.idVpindicator = Utils.findRequiredViewAsType(source, R.id.id_indicator_ac_main, "field 'idVpindicator'", UnderlinePageIndicator.class);
        target.idLlMenu = Utils.findRequiredViewAsType(source, R.id.id_ll_ac_main_menu, "field 'idLlMenu'", LinearLayout.class);
        target.idGvMenu = Utils.findRequiredViewAsType(source, R.id.id_gv_ac_main_menu, "field 'idGvMenu'", GridView.class);
        target.idBtLogout = Utils.findRequiredViewAsType(source, R.id.id_bt_ac_main_menu_logout, "field 'idBtLogout'", Button.class);
        target.idIvLight = Utils.findRequiredViewAsType(source, R.id.id_iv_light, "field 'idIvLight'", ImageView.class);
        target.idTvLight = Utils.findRequiredViewAsType(source, R.id.id_tv_light, "field 'idTvLight'", TextView.class);
        target.idLlScene = Utils.findRequiredViewAsType(source, R.id.id_ll_scene, "field 'idLlScene'", LinearLayout.class);
        target.idLlLight = Utils.findRequiredViewAsType(source, R.id.id_ll_light, "field 'idLlLight'", LinearLayout.class);
        target.idLlSche = Utils.findRequiredViewAsType(source, R.id.id_ll_sche, "field 'idLlSche'", LinearLayout.class);
        target.idIvScene = Utils.findRequiredViewAsType(source, R.id.id_iv_scene, "field 'idIvScene'", ImageView.class);
        target.idTvScene = Utils.findRequiredViewAsType(source, R.id.id_tv_scene, "field 'idTvScene'", TextView.class);
        target.idIvSche = Utils.findRequiredViewAsType(source, R.id.id_iv_sche, "field 'idIvSche'", ImageView.class);
        target.idTvSche = Utils.findRequiredViewAsType(source, R.id.id_tv_sche, "field 'idTvSche'", TextView.class);
        target.menutitle = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_main_menu_title, "field 'menutitle'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call throws at the check above.
        this.target = null;

        // Nulling the fields only lets the activity drop its view references; the views themselves
        // are left unchanged.
        target.idDlMenu = null;
        target.idVp = null;
        target.idVpindicator = null;
        target.idLlMenu = null;
        target.idGvMenu = null;
        target.idBtLogout = null;
        target.idIvLight = null;
        target.idTvLight = null;
        target.idLlScene = null;
        target.idLlLight = null;
        target.idLlSche = null;
        target.idIvScene = null;
        target.idTvScene = null;
        target.idIvSche = null;
        target.idTvSche = null;
        target.menutitle = null;
    }
}
