/*
 * Shows a privacy policy dialog that cannot be cancelled. It loads a bundled HTML page, picked by
 * the device language, into a web view with rounded corners, and adds an accept button. onCreate
 * turns off cancelling, onCreateView builds the web view and the button, and onStart sizes the
 * window once the dialog's window exists. Pressing the button closes the dialog. If the checkbox
 * is ticked, it also stores a preference flag. It then calls any listener that was set directly or
 * through setOnPrivacyPolicy.
 */
package com.raldazo.sheng.model.df;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.drawable.CircleButtonLinearDrawable;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_cornerwebview.CornersWebView;

import java.util.Locale;

/**
 *
 * 隐私政策界面
 */
public class DfLoginPrivacyPolicyAB extends DialogFragment {
    /**
     * Called after the accept button is pressed. It may be null, in which case no callback runs.
     */
    public DfLoginPrivacyPolicy.OnPrivacyPolicyListener privacyPolicyListener;


    public interface OnPrivacyPolicyListener{
        void onOk();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the back key or a tap outside would close the dialog, and the accept
        // handler that records the choice would be skipped.
        setCancelable(false);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ac_login_info,container ,false);

        CornersWebView mWebView =  view.findViewById(R.id.id_wv);
        // The first two radius arguments get 15 dp converted to pixels, and the last two get zero.
        mWebView.setRadius(ScreenUtils.dp2px(getActivity(),15), ScreenUtils.dp2px(getActivity(),15), 0, 0);
        // A wide viewport together with overview mode zooms the page out to the view's width.
        // Single-column layout then reflows the text to fit.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // API 19 and above draw the web view on a hardware layer. Older releases use a software
        // layer.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Only "fr" and "de" have their own pages. Any other language code, for example "en" or
        // "es", falls through to HtmlTest.html. The locale is read only when the view is created.
        if(Locale.getDefault().getLanguage().equals("fr")){
            mWebView.loadUrl("file:///android_asset/privacy/HtmlTestByFR.html");
        }else if(Locale.getDefault().getLanguage().equals("de")){
            mWebView.loadUrl("file:///android_asset/privacy/HtmlTestByDE.html");
        }else {
            mWebView.loadUrl("file:///android_asset/privacy/HtmlTest.html");
        }
        Button mButton = view.findViewById(R.id.id_bt_accept);

        // This ID is resolved from com.telink.R, not from the R class used for the rest of this
        // layout. The branches below only log the checkbox state at creation time.
        final CheckBox  checkBox = view.findViewById(com.telink.R.id.checkbox);
        if(checkBox.isChecked()){
            System.out.println("check === click");
        }else {
            System.out.println("check ==== flase ");
        }

        // The background is always built from the pressed-state colours: 1 dp converted to pixels,
        // followed by the start, centre and end colours.
        mButton.setBackground(new CircleButtonLinearDrawable(
                ScreenUtils.dp2px(getActivity(), 1),
                getResources().getColor(R.color.ac_all_bt_bg_start_press_color),
                getResources().getColor(R.color.ac_all_bt_bg_center_press_color),
                getResources().getColor(R.color.ac_all_bt_bg_end_press_color)
        ));
        mButton.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is captured as final, so it can still be read after dismiss.
                dismiss();
                if(checkBox.isChecked()){
                    // The flag is written as true only when the box is ticked. Accepting with the
                    // box unticked leaves any stored value as it was.
                    SpUtils.putBoolean("mesh_data", "PP_Clicked",true);
                    System.out.println(" click ==== ");
                }
                System.out.println(" checkbox ==== : "+ checkBox.isChecked());


                // The callback runs whether or not the box was ticked.
                if (null != privacyPolicyListener)
                    privacyPolicyListener.onOk();

            }
        });


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is set up only after super.onStart, so the layout parameters are
        // applied here and not in onCreateView.
        Window window = getDialog().getWindow();
        // A transparent window background lets the inflated layout's own shape show without a
        // dialog frame behind it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // Dividing before multiplying truncates. With a width of 1080, 1080 / 7 = 154, and 154 * 6
        // = 924, just under the exact 925.7.
        wl.width = ScreenUtils.widthPixels(getActivity()) / 7 * 6;
        wl.height = ScreenUtils.heightPixels(getActivity()) / 7 * 6;
        window.setAttributes(wl);


    }

    /**
     * Stores the same listener type as the public field. Call it before the button is pressed,
     * because the click reads the field at that moment.
     */
    public void setOnPrivacyPolicy(DfLoginPrivacyPolicy.OnPrivacyPolicyListener privacyPolicyListener){
        this.privacyPolicyListener = privacyPolicyListener;
    }
}
