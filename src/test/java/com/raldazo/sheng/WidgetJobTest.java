/*
 * Drives the app through AppHost to MainActivity, stores scenes on room 0x8001 with Command, then
 * works the home-screen widget as a user and the launcher would. Robolectric's
 * ShadowAppWidgetManager creates the BroadcastWidget and returns its inflated view,
 * SimulatedDevices and MeshSimulator show whether each command reached the simulated lights, and
 * show() plays the launcher's part for the scene grid. Each action is followed by host.run, so its
 * effects are in place before the next assert.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.widget.BroadcastWidget;
import com.raldazo.sheng.widget.RemoteServiceWidgetSceneAdapter;
import com.telink.bluetooth.light.MeshSimulator;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Home-screen widget job: all off, all on, the first room's scene grid, refresh, open the app. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest {

    @Test
    public void theWidgetSwitchesEveryLightRunsTheFirstRoomsScenesAndOpensTheApp() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // The rooms came from the lights' group replies: L1 and L2 are in room 0x8001.
        // Scenes 2 and 3 were stored on that room's lights earlier (scene 1 was deleted since).
        Command.setCommSetSceneInfo(0x8001, 2, 30, 0, 0xFF8000);
        Command.setCommSetSceneInfo(0x8001, 3, 70, 0, 0x0000FF);
        host.run(1000);
        // The grid shows the first room's scenes, so the room holding scenes 2 and 3 must come
        // first.
        assertEquals(0x8001, Groups.getInstance().get(0).meshAddress);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        // createWidget runs the provider's update and returns the new widget id; getViewFor gives
        // the view inflated from the RemoteViews that update set.
        View widget = widgets.getViewFor(widgets.createWidget(BroadcastWidget.class, R.layout.custom_widgettoollayout));
        widget.findViewById(R.id.id_rl_customwidgettool_closelight).performClick();
        host.run(1000);
        for (int address = 1; address <= 4; address++) assertFalse("device " + address, SimulatedDevices.isOn(address));
        widget.findViewById(R.id.id_rl_customwidgettool_openlight).performClick();
        host.run(1000);
        for (int address = 1; address <= 4; address++) assertTrue("device " + address, SimulatedDevices.isOn(address));

        ListView grid = widget.findViewById(R.id.id_lv_fm_scene);
        Intent service = new Intent(host.app, RemoteServiceWidgetSceneAdapter.class);
        // No host binds the service here, so the test builds it, takes its factory and calls
        // onCreate as a launcher would before any getViewAt.
        RemoteViewsService.RemoteViewsFactory scenes =
                Robolectric.buildService(RemoteServiceWidgetSceneAdapter.class, service).create().get().onGetViewFactory(service);
        scenes.onCreate();
        List<String> shown = show(widget, grid, scenes);
        assertEquals(List.of("Leave", "Reading"), shown);
        // The first cell is scene 2 (brightness 30).
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.run(1000);
        assertTrue(MeshSimulator.describe("A4:C1:38:5A:10:01"), MeshSimulator.describe("A4:C1:38:5A:10:01").contains("lum=30"));

        // Scene 4 is stored on the room's lights later: after "Refresh" the launcher reloads the grid.
        Command.setCommSetSceneInfo(0x8001, 4, 50, 0, 0x00FF00);
        host.run(1000);
        widget.findViewById(R.id.id_id_custom_widget_refresh).performClick();
        host.run(500);
        // onDataSetChanged is called here in the launcher's place, before show() asks the factory
        // for its cells again.
        scenes.onDataSetChanged();
        shown = show(widget, grid, scenes);
        assertEquals(List.of("Leave", "Reading", "TV"), shown);

        widget.findViewById(R.id.id_iv_customwidget_launcherapp).performClick();
        assertNotNull(host.next(MainActivity.class, 3000));
    }

    /**
     * What the launcher does with the app's factory: each cell it makes goes into the grid as a
     * collection item, and the grid is laid out. Returns the cells' texts.
     */
    private static List<String> show(View widget, ListView grid, RemoteViewsService.RemoteViewsFactory factory) {
        List<View> cells = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // Cell i always lands at index i of both lists, so the texts line up with grid positions.
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews cell = factory.getViewAt(i);
            ReflectionHelpers.callInstanceMethod(cell, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
            // apply inflates the RemoteViews into a real View, with the grid as parent for its
            // layout parameters.
            cells.add(cell.apply(grid.getContext(), grid));
            // A cell's visible texts are joined by spaces, so a cell with two visible labels would
            // read "A B"; the expected lists hold one name per cell.
            texts.add(String.join(" ", AppHost.visibleTexts(cells.get(i))));
        }
        // The adapter hands out the prebuilt views and ignores convertView, so each position keeps
        // its own cell; a later call replaces this adapter.
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return cells.size();
            }

            @Override
            public Object getItem(int position) {
                return cells.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return cells.get(position);
            }
        });
        // Measuring and laying out the whole widget at an exact 720 by 1280 makes the ListView
        // create its child views; before that, grid.getChildAt(0), which the test clicks, would be
        // null.
        widget.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 720, 1280);
        return texts;
    }
}
