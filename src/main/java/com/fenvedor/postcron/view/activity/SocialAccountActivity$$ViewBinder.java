/*
 * Binds SocialAccountActivity's views for ButterKnife. bind finds each required view in the source
 * by id and stores the account list, loading overlay and add-account row in the activity's fields.
 * It attaches debouncing click listeners that forward to the activity's handler methods. The
 * returned InnerUnbinder keeps every view that got a listener, so unbind can later detach those
 * listeners and null the activity fields. It works once only: after the first call its target is
 * null and a second call throws.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.util.HeaderListView;

public class SocialAccountActivity$$ViewBinder<T extends SocialAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup so each view that gets a listener can be recorded on
    // it as binding proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rockBoxListViewSocialAccountRNSaaaa, "field 'rockBoxListViewSocialAccountRNSaaaa'");
    target.rockBoxListViewSocialAccountRNSaaaa = finder.castView(view, R.id.rockBoxListViewSocialAccountRNSaaaa, "field 'rockBoxListViewSocialAccountRNSaaaa'");
    view = finder.findRequiredView(source, R.id.rrloadSelectecAccountActivity, "field 'rrloadSelectecAccountActivity'");
    target.rrloadSelectecAccountActivity = finder.castView(view, R.id.rrloadSelectecAccountActivity, "field 'rrloadSelectecAccountActivity'");
    // This view is both a field and a click target, so it is stored on the activity, recorded on
    // the unbinder and given a listener that calls the method of the same name.
    view = finder.findRequiredView(source, R.id.rladdnewaccount, "field 'rladdnewaccount' and method 'rladdnewaccount'");
    target.rladdnewaccount = finder.castView(view, R.id.rladdnewaccount, "field 'rladdnewaccount'");
    unbinder.rladdnewaccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rladdnewaccount(p0);
      }
    });
    // Views that only carry a click handler get no activity field; the unbinder is the only
    // holder, which is what lets their listeners be removed later.
    view = finder.findRequiredView(source, R.id.rrOKANA, "method 'rrOKANA'");
    unbinder.rrOKANAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rrOKANA(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageButtonBack, "method 'pressButtonBack'");
    unbinder.imageButtonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pressButtonBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewAddAccount, "method 'imageViewAddAccount'");
    unbinder.imageViewAddAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageViewAddAccount(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass of this binder can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SocialAccountActivity> implements Unbinder {
    private T target;

    View rladdnewaccountView;

    View rrOKANAView;

    View imageButtonBackView;

    View imageViewAddAccountView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target below makes a repeated unbind fail here instead of touching the views a
      // second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the three bound fields and removes all four click listeners set in bind, so the views
     * no longer call back into the activity.
     */
    protected void unbind(T target) {
      target.rockBoxListViewSocialAccountRNSaaaa = null;
      target.rrloadSelectecAccountActivity = null;

      rladdnewaccountView.setOnClickListener(null);
      target.rladdnewaccount = null;

      rrOKANAView.setOnClickListener(null);

      imageButtonBackView.setOnClickListener(null);

      imageViewAddAccountView.setOnClickListener(null);
    }
  }
}
