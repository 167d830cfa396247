/*
 * Wires SelectNewSocialAccountActivity's account list into its field and routes back-button taps
 * to imageButtomBackAddAccasnsa under ButterKnife's ViewBinder contract. bind looks up each
 * required view by id, casts the list into the target field, and stores the button on the returned
 * unbinder so its listener can be removed. Unbinding twice throws.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;

public class SelectNewSocialAccountActivity$$ViewBinder<T extends com.fenvedor.postcron.view.activity.SelectNewSocialAccountActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the button view can be recorded on it during binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.content_add_accountasnsa, "field 'content_add_accountasnsa'");
    target.content_add_accountasnsa = finder.castView(view, R.id.content_add_accountasnsa, "field 'content_add_accountasnsa'");
    view = finder.findRequiredView(source, R.id.imageButtomBackAddAccasnsa, "method 'imageButtomBackAddAccasnsa'");
    unbinder.imageButtomBackAddAccasnsaView = view;
    // Repeat taps in quick succession are dropped by DebouncingOnClickListener before reaching the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageButtomBackAddAccasnsa(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.fenvedor.postcron.view.activity.SelectNewSocialAccountActivity> implements Unbinder {
    private T target;

    View imageButtomBackAddAccasnsaView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so any later call fails fast here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the list field and detaches the click listener from the stored button.
     */
    protected void unbind(T target) {
      target.content_add_accountasnsa = null;
      imageButtomBackAddAccasnsaView.setOnClickListener(null);
    }
  }
}
