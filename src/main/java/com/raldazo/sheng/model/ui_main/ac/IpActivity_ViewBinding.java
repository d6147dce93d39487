/*
 * Butter Knife binding that looks up the text view, OK button and grid by id under the given root
 * and stores them in the IpActivity fields; unbind nulls those fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class IpActivity_ViewBinding implements Unbinder {
    private IpActivity target;

    @UiThread
    public IpActivity_ViewBinding(IpActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IpActivity_ViewBinding(IpActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has the wrong type; the
        // quoted string names the field in that error.
        target.idTvShow = Utils.findRequiredViewAsType(source, R.id.id_tv_show, "field 'idTvShow'", TextView.class);
        target.idBtOk = Utils.findRequiredViewAsType(source, R.id.id_bt_ok, "field 'idBtOk'", Button.class);
        target.idGvLight = Utils.findRequiredViewAsType(source, R.id.id_gv, "field 'idGvLight'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvShow = null;
        target.idBtOk = null;
        target.idGvLight = null;
    }
}
