/*
 * Binds scanbtn and meshtxtlogin of SeleectLoginActivity from the decor view, stores them in its
 * fields and attaches debounced click listeners that call scanbtnclick and meshtxtloginclick.
 * unbind clears the fields and listeners and may run only once.
 */
package com.raldazo.sheng.model.ui_login;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class SeleectLoginActivity_ViewBinding implements Unbinder {
    private SeleectLoginActivity target;

    /**
     * Views kept so that unbind can remove their click listeners.
     */
    private View scanbtnView;
    private View meshtxtloginView;

    @UiThread
    public SeleectLoginActivity_ViewBinding(SeleectLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SeleectLoginActivity_ViewBinding(final SeleectLoginActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails if the id is missing from the layout; the string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.scanbtn, "field 'scanbtn' and method 'scanbtnclick'");
        target.scanbtn = Utils.castView(view, R.id.scanbtn, "field 'scanbtn'", Button.class);
        scanbtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scanbtnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.meshtxtlogin, "field 'meshtxtlogin' and method 'meshtxtloginclick'");
        target.meshtxtlogin = Utils.castView(view, R.id.meshtxtlogin, "field 'meshtxtlogin'", Button.class);
        meshtxtloginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.meshtxtloginclick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SeleectLoginActivity target = this.target;
        // Throws on a second call, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the view fields so the activity no longer holds the unbound views.
        target.scanbtn = null;
        target.meshtxtlogin = null;

        // Listeners are removed so that the views no longer hold the activity.
        scanbtnView.setOnClickListener(null);
        scanbtnView = null;
        meshtxtloginView.setOnClickListener(null);
        meshtxtloginView = null;
    }
}
