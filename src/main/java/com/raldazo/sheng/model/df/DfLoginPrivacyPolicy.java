/*
 * Shows a non-cancelable privacy policy dialog in which a rounded WebView loads a bundled HTML
 * page chosen by the device language. An Accept button closes the dialog. Acceptance is saved
 * through SpUtils only when the checkbox is ticked. The listener set with setOnPrivacyPolicy
 * receives onOk on every Accept, ticked or not. onStart sizes the window to 6/7 of the screen.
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

public class DfLoginPrivacyPolicy extends DialogFragment {

    public OnPrivacyPolicyListener privacyPolicyListener;
    String tag = " DfLoginPrivacyPolicy === ";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ac_login_info, container, false);
        CornersWebView webView = view.findViewById(R.id.id_wv);
        webView.setRadius(ScreenUtils.dp2px(getActivity(), 15), ScreenUtils.dp2px(getActivity(), 15), 0, 0);
        // A wide view port with overview mode loads the page zoomed out to fit its width, and
        // SINGLE_COLUMN lays text out to that width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= 19) {
            //硬件加速
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            //软件加速
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        System.out.println(tag + " ELSE RUN === ");
        // getLanguage returns only the language code, so regional locales share a page; for
        // example, French in Canada still gets the French file. Every other language gets the
        // default page.
        if (Locale.getDefault().getLanguage().equals("fr")) {
            webView.loadUrl("file:///android_asset/privacy/HtmlTestByFR.html");
        } else if (Locale.getDefault().getLanguage().equals("de")) {
            webView.loadUrl("file:///android_asset/privacy/HtmlTestByDE.html");
        } else {
            System.out.println(tag + " ELSE ELSE RUN === ");
            webView.loadUrl("file:///android_asset/privacy/HtmlTest.html");
        }

        final Button btAccept = view.findViewById(R.id.id_bt_accept);
        // The checkbox id comes from a different library's R class than the other views, so this
        // layout must declare that id. It is made visible here whatever the layout says.
        final CheckBox checkbox= view.findViewById(com.telink.R.id.checkbox);
        checkbox.setVisibility(View.VISIBLE);
        btAccept.setBackground(new CircleButtonLinearDrawable(ScreenUtils.dp2px(getActivity(), 1),
                getResources().getColor(R.color.ac_all_bt_bg_start_press_color),
                getResources().getColor(R.color.ac_all_bt_bg_center_press_color),
                getResources().getColor(R.color.ac_all_bt_bg_end_press_color)));
        btAccept.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));

        btAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first does no harm, because the checkbox is still held by reference
                // and can be read afterwards.
                dismiss();
                // Only a ticked box records acceptance under the "mesh_data" store and the
                // "PP_Clicked" key. An unticked Accept still closes the dialog and reaches onOk
                // below.
                if (checkbox.isChecked()){
                    SpUtils.putBoolean("mesh_data", "PP_Clicked", true);
                    System.out.println(" click ==== ");
                }
                System.out.println(" checkbox ==== : " + checkbox.isChecked());
                if (privacyPolicyListener != null) {
                    privacyPolicyListener.onOk();
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Centres the window over a transparent background and sizes it to 6/7 of the screen's
        // width and height, the same as the combo switch dialog.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ScreenUtils.widthPixels(getActivity()) / 7 * 6;
        params.height = ScreenUtils.heightPixels(getActivity()) / 7 * 6;

        window.setAttributes(params);
    }

    public void setOnPrivacyPolicy(OnPrivacyPolicyListener psl) {
        this.privacyPolicyListener = psl;
    }

    public interface OnPrivacyPolicyListener {
        void onOk();
    }
}
