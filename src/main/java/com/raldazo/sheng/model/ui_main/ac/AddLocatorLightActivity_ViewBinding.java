/*
 * Binds an AddLocatorLightActivity's add button, light grid and title text. The add button calls
 * onViewClickedByAdd, and a tap on a grid cell calls onViewItemClicked with that cell's position.
 * unbind clears the three fields and both listeners. It must be called exactly once, after the
 * constructor.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class AddLocatorLightActivity_ViewBinding implements Unbinder {
  private AddLocatorLightActivity target;

  private View addButtonView;

  /**
   * Stored as a plain View and cast back to AdapterView in unbind so the item listener can be
   * cleared.
   */
  private View lightGridView;

  @UiThread
  public AddLocatorLightActivity_ViewBinding(AddLocatorLightActivity target) {
    // Searches the window's decor view, so setContentView must already have run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLocatorLightActivity_ViewBinding(final AddLocatorLightActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_bt_ac_add_light, "field 'idBtAdd' and method 'onViewClickedByAdd'");
    target.idBtAdd = Utils.castView(view, R.id.id_bt_ac_add_light, "field 'idBtAdd'", Button.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_gv_ac_addlight, "field 'idGvLight' and method 'onViewItemClicked'");
    target.idGvLight = Utils.castView(view, R.id.id_gv_ac_addlight, "field 'idGvLight'", GridView.class);
    lightGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onViewItemClicked(position);
      }
    });
    // Looked up last, so a missing titletxt id throws only after the button and grid listeners are
    // already attached.
    target.titletxt = Utils.findRequiredViewAsType(source, R.id.titletxt, "field 'titletxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLocatorLightActivity target = this.target;
    // Throws on a second call because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idBtAdd = null;
    target.idGvLight = null;
    target.titletxt = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
    ((AdapterView<?>) lightGridView).setOnItemClickListener(null);
    lightGridView = null;
  }
}
