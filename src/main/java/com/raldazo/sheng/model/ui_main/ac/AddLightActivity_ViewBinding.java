/*
 * Wires the views of an AddLightActivity to its fields and handlers. The constructor finds the add
 * button and the grid by id, stores them on the activity, and attaches listeners that call back
 * into it. unbind reverses all of this, and it may run only once.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class AddLightActivity_ViewBinding implements Unbinder {
  private AddLightActivity target;

  /**
   * Kept only so unbind can detach the click listener after the activity's own field has been
   * cleared.
   */
  private View addButtonView;

  private View lightGridView;

  @UiThread
  public AddLightActivity_ViewBinding(AddLightActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLightActivity_ViewBinding(final AddLightActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the source hierarchy; the quoted text names the field and
    // method in that error.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLightActivity target = this.target;
    // A second call throws instead of doing nothing, because the stored views are already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idBtAdd = null;
    target.idGvLight = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
    ((AdapterView<?>) lightGridView).setOnItemClickListener(null);
    lightGridView = null;
  }
}
