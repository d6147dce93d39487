/*
 * Supplies rows for a collection widget through nested RemoteViews factories, and also holds the
 * grid and list adapters that draw groups and their scenes in an in-app list. onGetViewFactory
 * returns a WidgetFactory, which reads the group list from the Groups singleton when it is built.
 * Each of its rows carries a fixed label and binds an inner grid to SceneAdapter, whose handler
 * returns four bare scene cells. LvAdapter draws each Group with an arrow and, when the group is
 * expanded, embeds a GvAdapter grid of its scenes. The Group and Scene objects hold the shared
 * state: isSceneExpandable and isChoose. Clicks flip those flags, redraw the list through
 * notifyDataSetChanged, and send scene commands to the group's meshAddress.
 */
package com.raldazo.sheng.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.TextView
import com.aurora.uk.ConnectControl.R
import com.dalvora.adapter.gvlv.ComGvAdapter
import com.dalvora.adapter.gvlv.ComGvAdapterHasAdapter
import com.dalvora.adapter.gvlv.ComGvViewHolder
import com.dalvora.adapter.gvlv.ComGvViewHolderHasAdapter
import com.dalvora.utils.ResourcesUtils
import com.dalvora.utils.ScreenUtils
import com.dalvora.widget.s_comview.AllShowGridView
import com.raldazo.sheng.appconfig.uicommand.Command
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave
import com.raldazo.sheng.model.bean.light.Group
import com.raldazo.sheng.model.bean.light.Groups
import com.raldazo.sheng.model.bean.light.Scene
import com.raldazo.sheng.model.bean.sqldata.GroupData
import com.raldazo.sheng.model.ui_main.ac.MainActivity
import com.tencent.bugly.Bugly

class RemoteServiceWidget : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        // A new factory is created on every call, and each one takes its own snapshot of the
        // groups.
        return WidgetFactory(application.applicationContext)
    }

    private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, widgetid: Int) {

    }

    /**
     * Property initializers and the init block run in declaration order, so the init block must
     * stay below the context declaration. If it moved above, the `= null` initializer would wipe
     * the context it sets.
     */
    class WidgetFactory(applicationContext: Context?) : RemoteViewsFactory {
        var groups = ArrayList<GroupData>()

        override fun onCreate() {
            // This local shadows the property but holds the same list, so only its size is logged
            // here.
            val glist: List<Group> = glist
            println("$TAG arraylist === : " + glist.size)
        }

        override fun onDataSetChanged() {}
        override fun getCount(): Int {
            // The widget never reports fewer than one row. With 0 or 1 groups the count is 1; with
            // 3 groups it is 3.
            return if (glist.size > 1) {
                glist.size
            } else {
                1
            }
        }

        /**
         * The position is ignored, so every row gets the same label and an inner grid bound with
         * an identical intent.
         */
        override fun getViewAt(position: Int): RemoteViews {
            val rv = RemoteViews(
                    context!!.packageName, R.layout.test_adapter_item_com_gv)
            rv.setTextViewText(R.id.id_tv_test_adapter_txt, "測試")
            val intent = Intent()
            intent.setClass(context!!, SceneAdapter::class.java)
            rv.setRemoteAdapter(R.id.id_gv_test_item, intent)
            return rv
        }

        override fun getLoadingView(): RemoteViews? {
            return null
        }

        override fun getViewTypeCount(): Int {
            return 2
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            // Item ids are just positions, so they are not declared stable.
            return false
        }

        override fun onDestroy() {
        }

        var context: Context? = null

        // 分組全部包含的リスト
        var glist: List<Group>
        val TAG: String?

        init {
            TAG = " RemoteServiceWidget === "
            context = applicationContext
            // glist is assigned only here, and onDataSetChanged does nothing, so the row count
            // comes from the list as it was at construction.
            glist = Groups.getInstance().get()
        }
    }

    /**
     * Draws one Scene cell: its name, an icon looked up by the scene's icon name, and a selected
     * image state that follows isChoose.
     */
    internal class GvAdapter(mContext: Context?, layoutId: Int, mDatas: List<Scene>?) : ComGvAdapter<Scene>(mContext, layoutId, mDatas) {
        override fun convert(viewHolder: ComGvViewHolder, item: Scene, position: Int) {
            val textView = viewHolder.getView<TextView>(R.id.id_tv_adapter_com)
            val isSelect = item.isChoose
            viewHolder.setText(R.id.id_tv_adapter_com, item.name)
            viewHolder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(context, item.icon))
            // Both branches set the selection explicitly, so a recycled holder never keeps the
            // previous scene's selected state.
            if (item.isChoose) {
                viewHolder.setImgSelected(R.id.id_iv_adapter_com, true)
            } else {
                viewHolder.setImgSelected(R.id.id_iv_adapter_com, false)
            }
        }
    }

    /**
     * Its handler reports exactly four cells. Each one is an unfilled adapter_item_com_gv layout,
     * whatever the position.
     */
    class SceneAdapter : RemoteViewsService() {
        override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
            return SceneViewHandler(applicationContext)
        }

        internal class SceneViewHandler(applicationContext: Context?) : RemoteViewsFactory {
            override fun onCreate() {}
            override fun onDataSetChanged() {}
            override fun onDestroy() {}
            override fun getCount(): Int {
                return 4
            }

            override fun getViewAt(position: Int): RemoteViews {
                // The package name comes from Bugly.applicationContext rather than the constructor
                // argument. The `!!` throws if that context is null.
                val rv = RemoteViews(Bugly.applicationContext!!.packageName,
                        R.layout.adapter_item_com_gv)
                return rv
            }

            override fun getLoadingView(): RemoteViews? {
                return null
            }

            override fun getViewTypeCount(): Int {
                return 1
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun hasStableIds(): Boolean {
                return false
            }
        }
    }

    class LvAdapter(mContext: Context?, layoutId: Int, mDatas: List<Group>?) : ComGvAdapterHasAdapter<Group>(mContext, layoutId, mDatas) {
        override fun getCount(): Int {
            return super.getCount()
        }

        /**
         * Binds one Group row. The expanded flag picks which arrow to show and whether the scene
         * area appears, and the listeners bound here handle expanding and refreshing.
         */
        override fun convert(viewHolder: ComGvViewHolderHasAdapter, item: Group, position: Int) {
            viewHolder.setText(R.id.id_tv_adapter_left, item.name)
            //  设置图片
            if (item.isSceneExpandable) {
                // In the expanded state, the row shows either the no-data placeholder or the scene
                // grid, depending on whether the group has scenes.
                viewHolder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_expandable)
                val llAdapterNoData = viewHolder.getView<LinearLayout>(R.id.id_ll_adaper_nodata)
                val gvAdapter: GridView = viewHolder.getView<AllShowGridView>(R.id.id_gv_adapter)

                //=========================设置场景显示
                if (item.sceneList.size <= 0) {
                    llAdapterNoData.visibility = View.VISIBLE
                    gvAdapter.visibility = View.GONE
                } else {
                    val adapter: GvAdapter
                    val paddingLeftAndRight = context.resources.getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right).toInt()
                    val paddingTopAndBottom = context.resources.getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom).toInt()
                    val itemWidth = context.resources.getDimension(R.dimen.all_like_fm_light_item_gv_item_width).toInt()
                    // Columns are the screen width minus both side paddings, divided by the item
                    // width with integer truncation. For example, a width of 1080, padding of 24
                    // and item width of 200 give (1080 − 48) / 200 = 5 columns.
                    val numColumns = (ScreenUtils.widthPixels(context) - 2 * paddingLeftAndRight) / itemWidth
                    gvAdapter.setPadding(paddingLeftAndRight, paddingTopAndBottom, paddingLeftAndRight,
                            paddingTopAndBottom)
                    gvAdapter.numColumns = numColumns
                    // The row holder caches its grid adapter, so a recycled row reuses the
                    // existing GvAdapter instead of building a new one on every bind.
                    val tempAdapter = viewHolder.adapter
                    if (tempAdapter == null) {
                        adapter = GvAdapter(context, R.layout.adapter_item_com_gv, null)
                        gvAdapter.adapter = adapter
                        viewHolder.setAdapter(adapter)
                    } else {
                        adapter = tempAdapter as GvAdapter
                        gvAdapter.adapter = adapter
                    }
                    // Each bind replaces the grid's data with this group's current scene list.
                    adapter.setData(item.sceneList)
                    gvAdapter.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                        val scene = adapter.getItem(position) ?: return@OnItemClickListener
                        // Both branches first clear every scene's choice, so at most one scene per
                        // group stays chosen. Tapping the chosen scene closes it; tapping any
                        // other scene opens that one instead.
                        if (scene.isChoose) {
                            for (sceneitem in item.getSceneList()) {
                                sceneitem.isChoose = (false)
                            }
                            scene.isChoose = false
                            // This calls the outer LvAdapter's notifyDataSetChanged, because the
                            // lambda has no receiver of its own. Rebinding the row then redraws
                            // the grid with the new isChoose flags.
                            notifyDataSetChanged()
                            Command.setCommCloseScene(item.meshAddress, scene.id)
                        } else {
                            for (sceneeach in item.getSceneList()) {
                                sceneeach.isChoose = (false)
                            }
                            scene.isChoose = true
                            notifyDataSetChanged()
                            Command.setCommOpenScene(item.meshAddress, scene.id)
                        }
                    })
                }
            } else {
                // In the collapsed state, both the placeholder and the grid are hidden.
                viewHolder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_collapse)
                val llAdapterNoData = viewHolder.getView<LinearLayout>(R.id.id_ll_adaper_nodata)
                val gvAdapter: GridView = viewHolder.getView<AllShowGridView>(R.id.id_gv_adapter)
                llAdapterNoData.visibility = View.GONE
                gvAdapter.visibility = View.GONE
            }
            //  点击图片箭头效果
            viewHolder.getView<View>(R.id.id_ll_adapter_left_wrapper).setOnClickListener(View.OnClickListener {
                // Flipping the flag and redrawing makes convert take the other branch for this
                // row.
                item.isSceneExpandable = !item.isSceneExpandable
                notifyDataSetChanged()
            })
            // 刷新：清空组内场景后重新获取
            viewHolder.getView<View>(R.id.id_ll_adapter_right1).setOnClickListener(View.OnClickListener {
                // Clearing the animation first means repeated taps restart the rotation from the
                // beginning.
                viewHolder.getView<View>(R.id.id_iv_adapter_right1).clearAnimation()
                val animation = AnimationUtils.loadAnimation(context, R.anim.scene_rotate_refresh)
                viewHolder.getView<View>(R.id.id_iv_adapter_right1).startAnimation(animation)
                // The scenes are cleared and the emptied group is saved under
                // MainActivity.meshName before the redraw. An expanded row therefore shows the
                // placeholder until new scenes arrive.
                item.getSceneList().clear()
                SqlDataSave.saveGroupOnlyScene(MainActivity.meshName, item)
                notifyDataSetChanged()
                //获取当前模式
                if (item.getLightList().size > 0 || item.getSceneSocketList().size > 0) {
                    // Scenes are requested only when the group contains lights or scene sockets.
                    // Two requests go to its mesh address, and the second one also passes 200.
                    Command.setCommGetSceneFromGroup(item.meshAddress, 0xFF)
                    Command.setCommGetSceneFromGroup(item.meshAddress, 0xFE, 200)
                }
            })
        }

        override fun getItem(position: Int): Group {
            return super.getItem(position)
        }

    }
}
