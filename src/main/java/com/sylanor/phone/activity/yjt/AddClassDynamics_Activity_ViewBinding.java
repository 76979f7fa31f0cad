/*
 * Binds the add-class-dynamics screen's header, back arrow, title and content editors, finish
 * button, image and video pickers, grid, checkbox and recycler view onto the activity's fields,
 * looking each one up under a root view. The five clickable views all forward taps to the
 * activity's single onClick, which must tell them apart by view id. The constructor has to run on
 * the UI thread once the layout is in place, because every lookup is required and fails loudly.
 * unbind undoes the work exactly once: it clears the fields and listeners, and a second call
 * throws.
 */
package com.sylanor.phone.activity.yjt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class AddClassDynamics_Activity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as already cleared.
   */
  private AddClassDynamics_Activity target;

  /**
   * Clickable views are kept here as well, because unbind nulls the activity's fields first and
   * still needs these views to remove their listeners.
   */
  private View imgviBackView;
  private View butFinishView;
  private View imgSelectimgView;
  private View imgSelectvideoView;
  private View checkboxView;

  @UiThread
  public AddClassDynamics_Activity_ViewBinding(AddClassDynamics_Activity target) {
    // Uses the window's decor view as the root, so the search covers the whole window; this only
    // finds views after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddClassDynamics_Activity_ViewBinding(final AddClassDynamics_Activity target,
      View source) {
    this.target = target;

    target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
    // findRequiredView throws if the id is missing, and the description text names the field and
    // method in that error.
    View view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    imgviBackView = view;
    // The debouncing listener drops a second click that arrives in the same frame, so a double tap
    // on the back arrow reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ediDynamicstitle = Utils.findRequiredViewAsType(source, R.id.edi_dynamicstitle, "field 'ediDynamicstitle'", EditText.class);
    target.ediDynamicscontent = Utils.findRequiredViewAsType(source, R.id.edi_dynamicscontent, "field 'ediDynamicscontent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.but_finish, "field 'butFinish' and method 'onClick'");
    target.butFinish = Utils.castView(view, R.id.but_finish, "field 'butFinish'", Button.class);
    butFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_selectimg, "field 'imgSelectimg' and method 'onClick'");
    target.imgSelectimg = Utils.castView(view, R.id.img_selectimg, "field 'imgSelectimg'", ImageView.class);
    imgSelectimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_selectvideo, "field 'imgSelectvideo' and method 'onClick'");
    target.imgSelectvideo = Utils.castView(view, R.id.img_selectvideo, "field 'imgSelectvideo'", ImageView.class);
    imgSelectvideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gviDanamics = Utils.findRequiredViewAsType(source, R.id.gvi_danamics, "field 'gviDanamics'", GridView.class);
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onClick'");
    target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rcyClass = Utils.findRequiredViewAsType(source, R.id.rcy_class, "field 'rcyClass'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddClassDynamics_Activity target = this.target;
    // Guards against a double unbind, since the fields and listener views below would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtviHeader = null;
    target.imgviBack = null;
    target.ediDynamicstitle = null;
    target.ediDynamicscontent = null;
    target.butFinish = null;
    target.imgSelectimg = null;
    target.imgSelectvideo = null;
    target.gviDanamics = null;
    target.checkbox = null;
    target.rcyClass = null;

    // Removing the listeners drops the anonymous classes, which still capture the activity through
    // the final target parameter.
    imgviBackView.setOnClickListener(null);
    imgviBackView = null;
    butFinishView.setOnClickListener(null);
    butFinishView = null;
    imgSelectimgView.setOnClickListener(null);
    imgSelectimgView = null;
    imgSelectvideoView.setOnClickListener(null);
    imgSelectvideoView = null;
    checkboxView.setOnClickListener(null);
    checkboxView = null;
  }
}
