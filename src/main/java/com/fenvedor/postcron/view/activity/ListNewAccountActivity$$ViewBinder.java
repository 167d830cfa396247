/*
 * Binds a ListNewAccountActivity's view fields and click handlers to the views found in a source,
 * and returns an unbinder that undoes both. bind looks up each required view by resource id and
 * stores five of them, cast, on the target's fields. It wires six more as click targets, each
 * forwarding to the target method of the same name. Those clickable views are kept only on the
 * InnerUnbinder, so unbind can clear their listeners after nulling the target's fields; unbind
 * works once per binding.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;

public class ListNewAccountActivity$$ViewBinder<T extends com.fenvedor.postcron.view.activity.ListNewAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder exists before any view is looked up so that each clickable view can be recorded
    // on it as soon as its listener is set; createUnbinder is the hook that decides its type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the member in the error the Finder reports if the view is absent from
    // the source.
    view = finder.findRequiredView(source, R.id.content_add_account, "field 'content_add_account'");
    target.content_add_account = finder.castView(view, R.id.content_add_account, "field 'content_add_account'");
    view = finder.findRequiredView(source, R.id.rrLoading, "field 'rrLoading'");
    target.rrLoading = finder.castView(view, R.id.rrLoading, "field 'rrLoading'");
    // The description uses the field name contentDialog even though the id is
    // contentDialogAccount; only the id decides which view is found.
    view = finder.findRequiredView(source, R.id.contentDialogAccount, "field 'contentDialog'");
    target.contentDialog = finder.castView(view, R.id.contentDialogAccount, "field 'contentDialog'");
    view = finder.findRequiredView(source, R.id.contentDialogAccountIns, "field 'contentDialogAccountIns'");
    target.contentDialogAccountIns = finder.castView(view, R.id.contentDialogAccountIns, "field 'contentDialogAccountIns'");
    view = finder.findRequiredView(source, R.id.textNocontentList, "field 'textNocontentList'");
    target.textNocontentList = finder.castView(view, R.id.textNocontentList, "field 'textNocontentList'");
    // Click views are not stored on the activity; the unbinder's field is the only reference kept
    // for clearing the listener later.
    view = finder.findRequiredView(source, R.id.closeDialogIns, "method 'closeDialogIns'");
    unbinder.closeDialogInsView = view;
    // DebouncingOnClickListener drops a click that comes right after one it already handled, so a
    // fast double tap calls closeDialogIns once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialogIns(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.closeDialog, "method 'closeDialog'");
    unbinder.closeDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upgrade, "method 'upgrade'");
    unbinder.upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upgradeIns, "method 'upgradeIns'");
    unbinder.upgradeInsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeIns(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageButtonOKNA, "method 'imageButtonOKNA'");
    unbinder.imageButtonOKNAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonOKNA(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageButtomBackAddAcc, "method 'imageButtomBackAddAcc'");
    unbinder.imageButtomBackAddAccView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtomBackAddAcc(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return its own InnerUnbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and every view that got a listener, and clears both when the screen no longer
   * needs them.
   */
  protected static class InnerUnbinder<T extends com.fenvedor.postcron.view.activity.ListNewAccountActivity> implements Unbinder {
    /**
     * Doubles as the already-cleared flag: it is non-null from construction until the first
     * unbind.
     */
    private T target;

    View closeDialogInsView;

    View closeDialogView;

    View upgradeView;

    View upgradeInsView;

    View imageButtonOKNAView;

    View imageButtomBackAddAccView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here instead of hitting fields that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the five bound fields on the target, then removes each click listener so the views
     * stop holding the anonymous listeners, which refer to the target.
     */
    protected void unbind(T target) {
      target.content_add_account = null;
      target.rrLoading = null;
      target.contentDialog = null;
      target.contentDialogAccountIns = null;
      target.textNocontentList = null;
      closeDialogInsView.setOnClickListener(null);
      closeDialogView.setOnClickListener(null);
      upgradeView.setOnClickListener(null);
      upgradeInsView.setOnClickListener(null);
      imageButtonOKNAView.setOnClickListener(null);
      imageButtomBackAddAccView.setOnClickListener(null);
    }
  }
}
