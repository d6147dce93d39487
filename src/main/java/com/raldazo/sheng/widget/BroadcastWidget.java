/*
 * Runs a home-screen widget that controls lights and scenes through Command calls and reloads
 * itself on demand. updateAppWidget and the REFRESH branch of onReceive build the same
 * RemoteViews: a scene list fed by RemoteServiceWidgetSceneAdapter, plus PendingIntents that send
 * each button press back to this receiver as its own action. onReceive then routes by action to
 * open the app, switch all lights on or off, open a scene, or rebuild the widget and its list. The
 * nested adapters draw groups and their scene grids inside the app, where expanding, choosing and
 * re-querying scenes change the shared Group and Scene objects and then redraw them.
 */
package com.raldazo.sheng.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvAdapterHasAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.adapter.gvlv.ComGvViewHolderHasAdapter;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comview.AllShowGridView;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.util.List;

public class BroadcastWidget extends AppWidgetProvider {
    /**
     * Used as an extra key for both a single int widget id (refresh button) and an int array of
     * ids (updateMyWidgets), so readers must use the matching getter.
     */
    public static final String WIDGET_IDS_KEY = "mywidgetproviderwidgetids";
    public static final String WIDGET_DATA_KEY = "mywidgetproviderwidgetdata";
    /**
     * Private actions that only this provider sends to itself; onReceive compares against these
     * exact strings.
     */
    private static final String SAMPLE_ACTION = "ACTION_BROADCASTWIDGETSAMPLE";
    private static final String OPEN_LIGHT_ACTION = "ACTION_OPENLIGHT";
    private static final String CLOSE_LIGHT_ACTION = "ACTION_CLOSELIGHT";

    /**
     * Static, so it counts launcher-icon presses across receiver instances while the process
     * lives, and resets when the process ends.
     */
    private static int clickCount;
    String logTag = " BroadcastWidet" + " === : ";


    /**
     * Public so other code can send this action to rebuild the widget views and reload the scene
     * list.
     */
    public static final String REFRESH_ACTION="REFRESH";
    /**
     * Serves as the action of the list-item template intent and as the extra key read for the
     * clicked item index.
     */
    public static final String COLLECTION_VIEW_EXTRA_KEY = "com.raldazo.sheng.widget.BroadcaseWodget.COLLECTION_VIEW_EXTRA";


    /**
     * Builds the full widget view for one id: scene list adapter, four button intents and the
     * list-item template, then pushes it in one update.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_widgettoollayout);

        // The list rows come from a RemoteViewsService that the framework binds to with this
        // intent, not from data set here.
        Intent serviceIntent = new Intent(context.getApplicationContext(),  RemoteServiceWidgetSceneAdapter.class);
        views.setRemoteAdapter(R.id.id_lv_fm_scene, serviceIntent);


        Intent intent = new Intent(context, BroadcastWidget.class);
        intent.setAction(SAMPLE_ACTION);
        // Every PendingIntent here shares request code 0, so only the action keeps them apart;
        // FLAG_UPDATE_CURRENT makes a later one with the same action overwrite the extras of an
        // earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Attach an on-click listener to the icon
        views.setOnClickPendingIntent(R.id.id_iv_customwidget_launcherapp, pendingIntent);

        //close light
        Intent intent1 = new Intent(context, BroadcastWidget.class);
        intent1.setAction(CLOSE_LIGHT_ACTION);
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.id_rl_customwidgettool_closelight, pendingIntent1);

        //open light
        Intent intent2 = new Intent(context, BroadcastWidget.class);
        intent2.setAction(OPEN_LIGHT_ACTION);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.id_rl_customwidgettool_openlight, pendingIntent2);


        //refresh widget
        Intent intent3 = new Intent(context.getApplicationContext(),  BroadcastWidget.class);
        intent3.setAction(REFRESH_ACTION);
        // Stored as a single int, which the REFRESH branch reads back with getIntExtra and then
        // passes to notifyAppWidgetViewDataChanged.
        intent3.putExtra(WIDGET_IDS_KEY, appWidgetId);
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 0 /* no requestCode */, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.id_id_custom_widget_refresh, pendingIntent3);



        // Collection items can't have their own PendingIntents, so this template is merged with
        // each row's fill-in intent, and the click arrives with the COLLECTION_VIEW_EXTRA_KEY
        // action.
        Intent toastIntent = new Intent(context.getApplicationContext(), BroadcastWidget.class);
        toastIntent.setAction(COLLECTION_VIEW_EXTRA_KEY);
        toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0 , toastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.id_lv_fm_scene, toastPendingIntent);


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    /**
     * Lets other code force every placed instance of this widget to update by broadcasting the
     * standard update action with all current ids and an optional payload.
     */
    public static void updateMyWidgets(Context context, Parcelable parcelable) {
        AppWidgetManager gm = AppWidgetManager.getInstance(context);

        ComponentName componentName = new ComponentName(context, BroadcastWidget.class);
        int[] mAppWidgetIds = gm.getAppWidgetIds(componentName);

        Intent serviceIntent = new Intent(context, BroadcastWidget.class);

        serviceIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        serviceIntent.putExtra(WIDGET_IDS_KEY, mAppWidgetIds);
        // AppWidgetProvider's base onReceive reads this standard extra to call onUpdate, which is
        // how the broadcast ends up rebuilding each widget.
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mAppWidgetIds);
        serviceIntent.putExtra(WIDGET_DATA_KEY, parcelable);
        context.sendBroadcast(serviceIntent);
    }



    //点击homescreen上的动作图标  调用该 onReceived 函数
    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first: the base class turns the system update, delete and enable broadcasts
        // into onUpdate and related callbacks, and none of the cases below matches those actions.
        super.onReceive(context, intent);

        System.out.println(logTag + " onreceive === intent action === : " + intent.getAction());
        switch (intent.getAction()) {
            case REFRESH_ACTION://刷新按钮
                // Read but not used later in this branch; the view is rebuilt from scratch
                // regardless of the payload.
                Parcelable parcelable = intent.getExtras().getParcelable(WIDGET_DATA_KEY);

                // Falls back to 0 when the extra is missing, as with the array-valued extra that
                // updateMyWidgets sends.
                int mAppWidgetIds = intent.getIntExtra(WIDGET_IDS_KEY,0);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_widgettoollayout);
                ComponentName componentName = new ComponentName(context, BroadcastWidget.class);// 广播的全路径名（包名+类名）


                Intent serviceIntent = new Intent(context.getApplicationContext(),  RemoteServiceWidgetSceneAdapter.class);
                remoteViews.setRemoteAdapter(R.id.id_lv_fm_scene, serviceIntent);

                AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);

                Intent intent1 = new Intent(context, BroadcastWidget.class);
                intent1.setAction(SAMPLE_ACTION);
                PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                        intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                // Attach an on-click listener to the icon
                remoteViews.setOnClickPendingIntent(R.id.id_iv_customwidget_launcherapp, pendingIntent1);

                //shutdown
                Intent intent2 = new Intent(context, BroadcastWidget.class);
                intent2.setAction(CLOSE_LIGHT_ACTION);
                PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                        intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.id_rl_customwidgettool_closelight, pendingIntent2);

                //openlight
                Intent intent3 = new Intent(context, BroadcastWidget.class);
                intent3.setAction(OPEN_LIGHT_ACTION);
                PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                        intent3, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.id_rl_customwidgettool_openlight, pendingIntent3);


                //refresh widget
                Intent intent4 = new Intent(context.getApplicationContext(),  BroadcastWidget.class);
                intent4.setAction(REFRESH_ACTION);
                intent4.putExtra(WIDGET_IDS_KEY, mAppWidgetIds);
                PendingIntent pendingIntent4 = PendingIntent.getBroadcast(context, 0 /* no requestCode */, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.id_id_custom_widget_refresh, pendingIntent4);

                //设定集合视图的intent
                Intent toastIntent = new Intent(context.getApplicationContext(), BroadcastWidget.class);
                toastIntent.setAction(COLLECTION_VIEW_EXTRA_KEY);
                toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetIds);
                PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0 , toastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setPendingIntentTemplate(R.id.id_lv_fm_scene, toastPendingIntent);


                // Clearing with null and then setting the new views applies the same layout to
                // every instance of this provider, not only the one whose refresh was pressed.
                mAppWidgetManager.updateAppWidget(componentName, null);
                mAppWidgetManager.updateAppWidget(componentName, remoteViews);
                // Makes the remote adapter factory reload its data, so the scene list shows
                // current groups after a refresh.
                mAppWidgetManager.notifyAppWidgetViewDataChanged(mAppWidgetIds, R.id.id_lv_fm_scene); // 通知adapter 数据改变，指定appwidgetID 和 listview
                System.out.println( logTag + " REFRESH CLICK ==== "  );
                break;
            case COLLECTION_VIEW_EXTRA_KEY: {
                System.out.println(logTag + " COLLECTION VIEW EXTRA CLICK === : " );
                List<Group> groups = Groups.getInstance().get();
                // The row index comes from the fill-in intent merged into the template and
                // defaults to 0 if a row didn't supply it.
                int viewIndex = intent.getIntExtra(COLLECTION_VIEW_EXTRA_KEY, 0);
                Toast.makeText(context, "Touched view " + viewIndex, Toast.LENGTH_SHORT).show();

                // Always targets the first group and takes the scene at the row index, so the list
                // rows are expected to follow the first group's scene order.
                Command.setCommOpenScene(groups.get(0).meshAddress, groups.get(0).getSceneList().get(viewIndex).id);
            }
            break;
            case SAMPLE_ACTION :
                System.out.println( logTag + " ACTION_SIMPLEAPPWIDGET click ==== "  );
                // Counted before launching; nothing in this class reads it back.
                clickCount++;
                Intent launchIntent = new Intent();

                // the build flavor selects which app package gets launched
                switch ("auroraeu") {
                    case "auroraeu":
                        launchIntent.setClassName("com.aurora.uk.ConnectControl", "com.raldazo.sheng.model.ui_main.ac.MainActivity");
                        break;
                }
                // Needed because a BroadcastReceiver context isn't an Activity, and starting an
                // activity from it requires a new task.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                break;
            case CLOSE_LIGHT_ACTION:
                // Close and open send the same fixed address, 65535, so the widget switches lights
                // at that one address and never targets a single group.
                Command.setCommCloseLight(65535);
                break;
            case OPEN_LIGHT_ACTION:
                Command.setCommOpenLight(65535);
                break;

        }
    }
    public void initView() {

    }

    /**
     * Reached through the base onReceive for system updates and for updateMyWidgets broadcasts,
     * and rebuilds each listed id on its own.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Replaces each listed widget with a bare layout that has no remote adapter or click intents,
     * so buttons stop responding until updateAppWidget or REFRESH runs again; parcelableMeshName
     * is ignored.
     */
    public void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, Object parcelableMeshName) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_widgettoollayout);
            Intent serviceintent = new Intent();
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Draws the scenes of one group as grid cells; GroupAdapter builds one per row holder and
     * reuses it.
     */
    static class SceneAdapter extends ComGvAdapter<Scene> {

            public SceneAdapter(Context context, int layoutId, List<Scene> dataList) {
                super(context, layoutId, dataList);
            }

            @Override
            protected void convert(ComGvViewHolder holder, Scene scene, int i) {
                TextView textView = holder.getView(R.id.id_tv_adapter_com);
                boolean isChooseTemp = scene.isChoose;
                holder.setText(R.id.id_tv_adapter_com, scene.name);
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(context, scene.icon));

                if (scene.isChoose) {
                    holder.setImgSelected(R.id.id_iv_adapter_com, true);
                } else {
                    holder.setImgSelected(R.id.id_iv_adapter_com, false);
                }
            }
    }

    /**
     * Draws each group as a row whose scene grid can be expanded; clicks on the row change the
     * shared Group and Scene objects and then redraw the whole list.
     */
    static class GroupAdapter extends ComGvAdapterHasAdapter<Group> {

        public GroupAdapter(Context context, int layoutId, List<Group> lists) {
            super(context, layoutId, lists);
        }
        @Override
        public int getCount() {

            return super.getCount();
        }

        @Override
        public Group getItem(int i) {
            return super.getItem(i);
        }

        /**
         * Rebinds the whole row on every redraw, so listeners are set again each time and always
         * act on the group for this position.
         */
        @Override
        protected void convert(ComGvViewHolderHasAdapter holder, Group group, int i) {
            holder.setText(R.id.id_tv_adapter_left, group.name);
            // Expanded groups show either a no-data placeholder or the grid, never both; collapsed
            // groups hide both.
            if (group.isSceneExpandable) {
                holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_expandable);

                LinearLayout id_ll_adapter_nodata = holder.getView(R.id.id_ll_adaper_nodata);
                AllShowGridView id_gv_adapter = holder.getView(R.id.id_gv_adapter);
                if (group.sceneList.size() <= 0) {

                    id_ll_adapter_nodata.setVisibility(View.VISIBLE);
                    id_gv_adapter.setVisibility(View.GONE);
                } else {

                    int spacing = (int) context.getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right);
                    int top = (int) context.getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom);
                    int left = (int) context.getResources().getDimension(R.dimen.all_like_fm_light_item_gv_item_width);
                    // Columns are how many item widths fit in the screen width minus side padding,
                    // with integer division; for example (1080 − 2·20) / 200 = 5.
                    int maxPerLine = (ScreenUtils.widthPixels(context) - spacing * 2) / left;
                    id_gv_adapter.setPadding(spacing, top, spacing, top);
                    // as many columns as fit into the screen width
                    id_gv_adapter.setNumColumns(maxPerLine);

                    // The scene adapter is cached on the holder, so a recycled row reuses it and
                    // only swaps in this group's scenes through setData.
                    ComGvAdapter comGvAdapter = holder.adapter;
                    SceneAdapter sceneAdapter;
                    if (comGvAdapter == null) {


                        // Created with no data because setData below always fills it before the
                        // grid draws.
                        sceneAdapter = new SceneAdapter(context, R.layout.adapter_item_com_gv, null);
                        id_gv_adapter.setAdapter(sceneAdapter);
                        holder.setAdapter(sceneAdapter);

                    } else {
                        sceneAdapter = (SceneAdapter) comGvAdapter;
                        id_gv_adapter.setAdapter(sceneAdapter);
                    }


                    sceneAdapter.setData(group.sceneList);

                    SceneAdapter finalSceneAdapter = sceneAdapter;
                    // Scene selection is exclusive within a group: every scene is cleared first,
                    // so at most one stays chosen.
                    id_gv_adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {


                            Scene scene = finalSceneAdapter.getItem(id);
                            if (scene != null) {
                                // Tapping the chosen scene deselects it and sends a close command;
                                // tapping any other scene selects only that one and sends an open
                                // command.
                                if (scene.isChoose) {

                                    List<Scene> sceneList = group.getSceneList();
                                    for (Scene scene1 : sceneList) {
                                        scene1.isChoose = false;
                                    }
                                    scene.isChoose = false;
                                    GroupAdapter.this.notifyDataSetChanged();

                                    Command.setCommCloseScene(group.meshAddress, scene.id);

                                } else {

                                    List<Scene> sceneList = group.getSceneList();
                                    for (Scene scene1 : sceneList) {
                                        scene1.isChoose = false;
                                    }
                                    scene.isChoose = true;
                                    GroupAdapter.this.notifyDataSetChanged();


                                    Command.setCommOpenScene(group.meshAddress, scene.id);
                                }

                            }
                        }
                    });

                }

                } else {
                    // The collapse arrow and hidden content are shown on every redraw of a
                    // collapsed row, so a recycled row never keeps a grid from another group.
                    holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_collapse);
                    LinearLayout id_ll_adapter_nodata = holder.getView(R.id.id_ll_adaper_nodata);
                    AllShowGridView id_gv_adapter = holder.getView(R.id.id_gv_adapter);
                    id_ll_adapter_nodata.setVisibility(View.GONE);
                    id_gv_adapter.setVisibility(View.GONE);
                }

            // Flips the group's expanded flag and redraws the list, which takes the other branch
            // of convert for this row.
            holder.getView(R.id.id_ll_adapter_left_wrapper).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            group.isSceneExpandable = !group.isSceneExpandable;
                            GroupAdapter.this.notifyDataSetChanged();
                        }
                    }
            );
            // Restarts the spin animation on each press; clearAnimation stops any run still going
            // so the new one starts from the beginning.
            holder.getView(R.id.id_ll_adapter_right1).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.getView(R.id.id_iv_adapter_right1).clearAnimation();
                            Animation id_iv_main_rotate_refresh = AnimationUtils.loadAnimation(context, R.anim.scene_rotate_refresh);

                            holder.getView(R.id.id_iv_adapter_right1).startAnimation(id_iv_main_rotate_refresh);

                            // The list is cleared and saved before asking the devices again, so
                            // the stored copy and the screen stay empty until new scenes are
                            // added.
                            group.getSceneList().clear();                   //Clear Scene Datasource
                            // Saved under the mesh name that MainActivity currently holds, so it
                            // has to be set before this button is pressed.
                            SqlDataSave.saveGroupOnlyScene(MainActivity.meshName, group);
                            GroupAdapter.this.notifyDataSetChanged();
                            // Only groups that hold lights or socket scenes are asked again; an
                            // empty group keeps an empty scene list.
                            if (group.getLightList().size() > 0 || group.getSceneSocketList().size() > 0) {

                                // Sends two scene queries to this group with fixed arguments, the
                                // second passing an extra 200; Command decides how they are sent.
                                Command.setCommGetSceneFromGroup(group.meshAddress, 255);
                                Command.setCommGetSceneFromGroup(group.meshAddress, 254, 200);
                            }
                        }
                    }
            );


        }
    }
}
