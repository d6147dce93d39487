/*
 * Fills the five button fields of a SettingSelectActivity from a root view, by default the
 * window's decor view, and clears them again in unbind. It attaches no click listeners; the
 * activity registers itself for those after binding.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class SettingSelectActivity_ViewBinding implements Unbinder {
    private SettingSelectActivity target;

    @UiThread
    public SettingSelectActivity_ViewBinding(SettingSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingSelectActivity_ViewBinding(SettingSelectActivity target, View source) {
        this.target = target;

        target.setcolortemperaturebtn = Utils.findRequiredViewAsType(source, R.id.setcolortemperaturebtn, "field 'setcolortemperaturebtn'", Button.class);
        // The field setlightlunbtn is bound to the settinglightluxbtn id, so a rename on either
        // side must keep this pairing.
        target.setlightlunbtn = Utils.findRequiredViewAsType(source, R.id.settinglightluxbtn, "field 'setlightlunbtn'", Button.class);
        target.ipduplicatebtn = Utils.findRequiredViewAsType(source, R.id.ipduplicatebtn, "field 'ipduplicatebtn'", Button.class);
        target.outputqrcodebtn = Utils.findRequiredViewAsType(source, R.id.outputqrcodebtn, "field 'outputqrcodebtn'", Button.class);
        target.id_bt_ac_settingselect_autocolor = Utils.findRequiredViewAsType(source, R.id.id_bt_ac_settingselect_autocolor, "field 'id_bt_ac_settingselect_autocolor'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingSelectActivity target = this.target;
        // Calling unbind a second time throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setcolortemperaturebtn = null;
        target.setlightlunbtn = null;
        target.ipduplicatebtn = null;
        target.outputqrcodebtn = null;
        target.id_bt_ac_settingselect_autocolor = null;
    }
}
