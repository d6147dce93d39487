/*
 * Shows the same eight-page walkthrough as GuiActivity, using the same layouts and drawables, but
 * only as a viewer. The checkbox on the last page is hidden. Both the button and the back key
 * simply close this activity. No preference is written and no other screen is opened. The page
 * views and adapter follow the same rules as in GuiActivity: the views are built once and the same
 * instances are attached and detached.
 */
package com.raldazo.sheng.model.ui_gui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.widget.s_vpindicator.CirclePageIndicator;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;

import java.util.Arrays;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class SecendGuiActivity extends BaseActivity {

    public static final String TAG = GuiActivity.class.getSimpleName();
    /**
     * Assigned by SecendGuiActivity_ViewBinding from id id_vp_gui. It must be set before the end
     * of onActivityCreate, which dereferences it.
     */
    @BindView(R.id.id_vp_gui)
    public ViewPager idVpGui;
    @BindView(R.id.id_vp_indicator_gui)
    public CirclePageIndicator idIndicator;
    private View guiItemView1, guiItemView2, guiItemView3, guiItemView4, guiItemView5,
            guiItemView6, guiItemView7, guiItemView8;
    private SecendGuiPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private Button turnButton;
    private CheckBox bottomCheckBox;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState); //必选首行
        //1.0 布局
        setContentView(R.layout.activity_gui);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        //2.0ui
        guiItemView1 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_1, null);
        ((ImageView) guiItemView1.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_1);
        // As in GuiActivity, each page is inflated without a parent and attached later by the
        // adapter.
        guiItemView2 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_2, null);
        ((ImageView) guiItemView2.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_2);
        guiItemView3 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_3, null);
        ((ImageView) guiItemView3.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_3);
        guiItemView4 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_4, null);
        ((ImageView) guiItemView4.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_4);
        guiItemView5 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_5, null);
        ((ImageView) guiItemView5.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_5);
        guiItemView6 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_6, null);
        ((ImageView) guiItemView6.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_6);
        guiItemView7 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_7, null);
        ((ImageView) guiItemView7.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_7);
        guiItemView8 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_8, null);

        // Both controls come from page eight's view. They are wired before the page is attached to
        // the pager.
        bottomCheckBox = guiItemView8.findViewById(R.id.id_cb_bottom);
        turnButton = guiItemView8.findViewById(R.id.id_bt_turn);
        // INVISIBLE keeps the checkbox's space in the layout, unlike GONE. The button therefore
        // sits where it does in GuiActivity.
        bottomCheckBox.setVisibility(View.INVISIBLE);


        setRadiusBoundLinearBackgroundOnlyNormal(turnButton, 1,
                R.color.ac_gui_bt_bg_start_color, R.color.ac_gui_bt_bg_center_color, R.color.ac_gui_bt_bg_end_color);

        setRadiusBoundBackgroundOnlyNormal(bottomCheckBox, 1, com.dalvora.widget.R.color.black,
                R.color.transparent);
        bottomCheckBox.setTextColor(getResources().getColor(com.dalvora.widget.R.color.black));
        // setChecked(false) runs before the listener is registered, so setup triggers no restyle.
        bottomCheckBox.setChecked(false);


        bottomCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked gives a black fill with white text. Unchecked gives a transparent fill
                // with black text, the same as the setup above.
                if (isChecked) {
                    setRadiusBoundBackgroundOnlyNormal(bottomCheckBox, 1, com.dalvora.widget.R.color.black,
                            com.dalvora.widget.R.color.black);
                    bottomCheckBox.setTextColor(getResources().getColor(com.dalvora.widget.R.color.white));
                } else {
                    setRadiusBoundBackgroundOnlyNormal(bottomCheckBox, 1, com.dalvora.widget.R.color.black,
                            R.color.transparent);
                    bottomCheckBox.setTextColor(getResources().getColor(com.dalvora.widget.R.color.black));
                }
            }
        });

        turnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only closes this screen. Unlike GuiActivity, it writes nothing to preferences
                // and starts no activity.
                ActivityUtils.closeActivity(SecendGuiActivity.this);
            }
        });

        // The list order is the page order: index 7 is the page with the button.
        pageViews = Arrays.asList(guiItemView1, guiItemView2, guiItemView3, guiItemView4, guiItemView5,
                guiItemView6, guiItemView7, guiItemView8);
        pagerAdapter = new SecendGuiPagerAdapter(pageViews);
        OverScrollDecoratorHelper.setUpOverScroll(idVpGui);
        idVpGui.setAdapter(pagerAdapter);
        // Attached after setAdapter, so the indicator is bound to a pager that already has its
        // eight pages.
        idIndicator.setViewPager(idVpGui);
    }

    //3.0适配器
    class SecendGuiPagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public SecendGuiPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Re-adding a view that still has a parent fails. Reuse therefore depends on
            // destroyItem removing it first.
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view by position. It is the same instance that instantiateItem returned
            // as object.
            container.removeView(pageViews.get(position));
        }
    }

    //返回键直接关闭界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled here. Returning true consumes it, so
        // super does not also handle it. Every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
