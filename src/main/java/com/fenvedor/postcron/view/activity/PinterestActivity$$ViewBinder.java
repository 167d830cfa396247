/*
 * Connects a PinterestActivity to its layout through ButterKnife. bind looks up four required
 * views by id, casts them into the activity's fields, and wires two more views to click methods on
 * the activity. The views that get click listeners are kept in the InnerUnbinder it returns, so a
 * later unbind can null the fields and detach those listeners. unbind may run only once per bind.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;

public class PinterestActivity$$ViewBinder<T extends PinterestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each click view can be stored in it while it is
    // wired.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rbsPinterestsocialgallery, "field 'rbsPinterestsocialgallery'");
    target.rbsPinterestsocialgallery = finder.castView(view, R.id.rbsPinterestsocialgallery, "field 'rbsPinterestsocialgallery'");
    view = finder.findRequiredView(source, R.id.rrloadPinterestActivity, "field 'rrloadPinterestActivity'");
    target.rrloadPinterestActivity = finder.castView(view, R.id.rrloadPinterestActivity, "field 'rrloadPinterestActivity'");
    view = finder.findRequiredView(source, R.id.rrNocontentListPinterest, "field 'rrNocontentListPinterest'");
    target.rrNocontentListPinterest = finder.castView(view, R.id.rrNocontentListPinterest, "field 'rrNocontentListPinterest'");
    view = finder.findRequiredView(source, R.id.editTextPinterest, "field 'editTextPinterest'");
    target.editTextPinterest = finder.castView(view, R.id.editTextPinterest, "field 'editTextPinterest'");
    view = finder.findRequiredView(source, R.id.imageButtonBackFli, "method 'imageButtonBackFli'");
    unbinder.imageButtonBackFliView = view;
    // DebouncingOnClickListener forwards the click to the activity method, so closely repeated
    // taps are collapsed before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonBackFli(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttomSearchPinterest, "method 'buttomSearchPinterest'");
    unbinder.buttomSearchPinterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttomSearchPinterest(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the views that received listeners; the view fields are package-visible so
   * bind can fill them directly.
   */
  protected static class InnerUnbinder<T extends PinterestActivity> implements Unbinder {
    private T target;

    View imageButtonBackFliView;

    View buttomSearchPinterestView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes a second call fail here instead of touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rbsPinterestsocialgallery = null;
      target.rrloadPinterestActivity = null;
      target.rrNocontentListPinterest = null;
      target.editTextPinterest = null;

      imageButtonBackFliView.setOnClickListener(null);
      buttomSearchPinterestView.setOnClickListener(null);
    }
  }
}
