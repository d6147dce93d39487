/*
 * Binds the four views of LoginSelectPage1Activity by id, casts them into the activity's fields
 * and gives each one a debounced click listener that calls the matching handler; unbind reverses
 * all of this. The constructor looks the views up at once, so the activity's layout has to be set
 * before it runs.
 */
package com.raldazo.sheng.model.ui_login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class LoginSelectPage1Activity_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can clear the activity's fields; it is null after unbind.
     */
    private LoginSelectPage1Activity target;

    /**
     * Views kept so that unbind can remove their click listeners.
     */
    private View ccuserbtnView;
    private View pjloginbtnView;
    private View aonelogininfoView;
    private View ccuseerlogininfoView;

    /**
     * Uses the window's decor view as the lookup root, so the whole activity tree is searched.
     */
    @UiThread
    public LoginSelectPage1Activity_ViewBinding(LoginSelectPage1Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginSelectPage1Activity_ViewBinding(final LoginSelectPage1Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from the layout; the message names the field
        // and method for that error.
        view = Utils.findRequiredView(source, R.id.ccuserbtn, "field 'ccuserbtn' and method 'ccuserbtnclick'");
        target.ccuserbtn = Utils.castView(view, R.id.ccuserbtn, "field 'ccuserbtn'", Button.class);
        ccuserbtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ccuserbtnclick();
            }
        });
        // The id meshtxtlogin is bound to the field pjloginbtn and to the handler pjloingbtnclick.
        view = Utils.findRequiredView(source, R.id.meshtxtlogin, "field 'pjloginbtn' and method 'pjloingbtnclick'");
        target.pjloginbtn = Utils.castView(view, R.id.meshtxtlogin, "field 'pjloginbtn'", Button.class);
        pjloginbtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pjloingbtnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_aonelogin_info, "field 'aonelogininfo' and method 'aonelogininfoclick'");
        target.aonelogininfo = Utils.castView(view, R.id.id_iv_aonelogin_info, "field 'aonelogininfo'", ImageView.class);
        aonelogininfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.aonelogininfoclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_ccuserlogin_info, "field 'ccuseerlogininfo' and method 'ccuserlogininfoclick'");
        target.ccuseerlogininfo = Utils.castView(view, R.id.id_iv_ccuserlogin_info, "field 'ccuseerlogininfo'", ImageView.class);
        ccuseerlogininfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ccuserlogininfoclick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginSelectPage1Activity target = this.target;
        // A second unbind throws instead of clearing twice; target is set to null first so that
        // this check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing fields and listeners stops the activity and the views from keeping references
        // to each other after unbinding.
        target.ccuserbtn = null;
        target.pjloginbtn = null;
        target.aonelogininfo = null;
        target.ccuseerlogininfo = null;

        ccuserbtnView.setOnClickListener(null);
        ccuserbtnView = null;
        pjloginbtnView.setOnClickListener(null);
        pjloginbtnView = null;
        aonelogininfoView.setOnClickListener(null);
        aonelogininfoView = null;
        ccuseerlogininfoView.setOnClickListener(null);
        ccuseerlogininfoView = null;
    }
}
