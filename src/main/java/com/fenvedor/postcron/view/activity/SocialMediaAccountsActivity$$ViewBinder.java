/*
 * Binds SocialMediaAccountsActivity's list and loading overlay to its fields and wires the back
 * button to imageButtomBackAddAcc through a debouncing listener. The InnerUnbinder keeps that
 * button so unbind can remove its listener and null both fields; a second unbind throws.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;

public class SocialMediaAccountsActivity$$ViewBinder<T extends SocialMediaAccountsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The layout id ends in _media while the field is content_add_account, so the field name is
    // what the messages report.
    view = finder.findRequiredView(source, R.id.content_add_account_media, "field 'content_add_account'");
    target.content_add_account = finder.castView(view, R.id.content_add_account_media, "field 'content_add_account'");
    view = finder.findRequiredView(source, R.id.rrloadSocialMediaAccountActivity, "field 'rrloadSocialMediaAccountActivity'");
    target.rrloadSocialMediaAccountActivity = finder.castView(view, R.id.rrloadSocialMediaAccountActivity, "field 'rrloadSocialMediaAccountActivity'");
    // The back button gets no field; only the unbinder keeps it, for removing its listener.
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

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SocialMediaAccountsActivity> implements Unbinder {
    private T target;

    View imageButtomBackAddAccView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.content_add_account = null;
      target.rrloadSocialMediaAccountActivity = null;

      imageButtomBackAddAccView.setOnClickListener(null);
    }
  }
}
