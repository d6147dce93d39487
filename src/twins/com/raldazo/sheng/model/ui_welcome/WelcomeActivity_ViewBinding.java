/*
 * Attaches WelcomeActivity's idIvIcon to the ImageView with id id_ac_welcome_iv, and clears it
 * again on unbind. The one-argument constructor searches the activity window's decor view. unbind
 * can succeed only once per binding.
 */
package com.raldazo.sheng.model.ui_welcome;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class WelcomeActivity_ViewBinding implements Unbinder
{
    private WelcomeActivity target;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source)
    {
        this.target = target;

        // Fails at bind time if the view is missing or is not an ImageView.
        target.idIvIcon = Utils.findRequiredViewAsType(source, R.id.id_ac_welcome_iv, "field 'idIvIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        WelcomeActivity target = this.target;
        // The target is nulled on the first unbind, so a second call throws here.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.idIvIcon = null;
    }
}
