/*
 * Fills the activity's view fields by looking up their ids in a root view and clears them again in
 * unbind. The one-argument constructor searches the window's decor view; the two-argument one does
 * the lookups.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_circleimageview.CircleImageView;
import com.sheng.lib.EasySeekBar;

public class CColorActivity_ViewBinding implements Unbinder {
    private CColorActivity target;

    @UiThread
    public CColorActivity_ViewBinding(CColorActivity target) {
        // Searching the decor view requires the content layout to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CColorActivity_ViewBinding(CColorActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or its view has another type, and the quoted
        // field name goes into the message.
        target.viewCurrentColor = Utils.findRequiredViewAsType(source, R.id.id_v_current_color, "field 'viewCurrentColor'", CircleImageView.class);
        target.viewColor1 = Utils.findRequiredViewAsType(source, R.id.id_v_color_1, "field 'viewColor1'", CircleImageView.class);
        target.viewColor2 = Utils.findRequiredViewAsType(source, R.id.id_v_color_2, "field 'viewColor2'", CircleImageView.class);
        target.viewColor3 = Utils.findRequiredViewAsType(source, R.id.id_v_color_3, "field 'viewColor3'", CircleImageView.class);
        target.viewColor4 = Utils.findRequiredViewAsType(source, R.id.id_v_color_4, "field 'viewColor4'", CircleImageView.class);
        target.viewColor5 = Utils.findRequiredViewAsType(source, R.id.id_v_color_5, "field 'viewColor5'", CircleImageView.class);
        target.idIvPlay = Utils.findRequiredViewAsType(source, R.id.id_iv_pause_or_play, "field 'idIvPlay'", ImageView.class);
        target.idEsb = Utils.findRequiredViewAsType(source, R.id.id_esb, "field 'idEsb'", EasySeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CColorActivity target = this.target;
        // A second unbind throws. Otherwise the target is cleared first, then each bound field is
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewCurrentColor = null;
        target.viewColor1 = null;
        target.viewColor2 = null;
        target.viewColor3 = null;
        target.viewColor4 = null;
        target.viewColor5 = null;
        target.idIvPlay = null;
        target.idEsb = null;
    }
}
