/*
 * Connects CeditCardsActivity's layout to its fields and click handlers. bind finds each required
 * view in the source by id, casts three of them onto the target's fields and wires two click
 * listeners that call the target's methods. The returned InnerUnbinder keeps both clicked views so
 * unbind can clear the fields and detach those listeners.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.util.RockBoxListView;

public class CeditCardsActivity$$ViewBinder<T extends CeditCardsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each click-bound view can be recorded on it as soon as it
    // is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the description string when the id is missing from the layout,
    // and castView reports the same description when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.listcard, "field 'listcard'");
    target.listcard = (RockBoxListView) finder.castView(view, R.id.listcard, "field 'listcard'");
    view = finder.findRequiredView(source, R.id.rrloadInfoPay, "field 'rrloadInfoPay'");
    target.rrloadInfoPay = (RelativeLayout) finder.castView(view, R.id.rrloadInfoPay, "field 'rrloadInfoPay'");
    view = finder.findRequiredView(source, R.id.rrNocontentList, "field 'rrNocontentList'");
    target.rrNocontentList = (RelativeLayout) finder.castView(view, R.id.rrNocontentList, "field 'rrNocontentList'");
    view = finder.findRequiredView(source, R.id.imageButtonBackCC, "method 'imageButtonBackCC'");
    unbinder.imageButtonBackCCView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks before forwarding the
    // view to the target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonBackCC(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relativeLayoutAddCreditCard, "method 'relativeLayoutAddCreditCard'");
    unbinder.relativeLayoutAddCreditCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relativeLayoutAddCreditCard(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CeditCardsActivity> implements Unbinder {
    private T target;

    View imageButtonBackCCView;

    View relativeLayoutAddCreditCardView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws, so each binding can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the three view fields and detaches both click listeners, so the views no longer call
     * into the activity.
     */
    protected void unbind(T target) {
      target.listcard = null;
      target.rrloadInfoPay = null;
      target.rrNocontentList = null;

      imageButtonBackCCView.setOnClickListener(null);

      relativeLayoutAddCreditCardView.setOnClickListener(null);
    }
  }
}
