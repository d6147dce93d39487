/*
 * Fills a two-line list row from Wi-Fi scan results, with the SSID on the first line, the BSSID on
 * the second and the row icon hidden. The shorter constructors chain to the three-argument one,
 * passing a null list or the default row layout when those are omitted.
 */
package com.raldazo.sheng.model.ui_sensor.detector;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;

import java.util.List;

public class DetectorWIfiListAdapter extends ComGvAdapter<ScanResult> {

    public DetectorWIfiListAdapter(Context context) {
        this(context, null);
    }

    public DetectorWIfiListAdapter(Context context, List<ScanResult> data) {
        // The default row is the shared music-list layout, so convert below looks up that layout's
        // view ids.
        this(context, R.layout.adapter_item_ac_music_lv, data);
    }

    public DetectorWIfiListAdapter(Context context, int layoutResId, List<ScanResult> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(ComGvViewHolder holder, ScanResult item, int position) {

        TextView textView1 = holder.getView(R.id.id_tv_adapter_music_1);
        TextView textView2 = holder.getView(R.id.id_tv_adapter_music_2);
        // Both lines get the pressed text colour and the icon is hidden on every bind, so each row
        // ends up in the same state whatever it showed before.
        textView1.setTextColor(context.getResources().getColor(R.color.ac_all_item_text_press_color));
        textView2.setTextColor(context.getResources().getColor(R.color.ac_all_item_text_press_color));
        holder.getView(R.id.id_iv_adapter_music).setVisibility(View.GONE);
        holder.setText(R.id.id_tv_adapter_music_1, item.SSID);
        holder.setText(R.id.id_tv_adapter_music_2, item.BSSID);
    }


}
