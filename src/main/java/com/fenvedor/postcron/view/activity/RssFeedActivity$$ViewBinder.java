/*
 * Wires RssFeedActivity's list, loader and empty-state views into its fields and routes taps on
 * the back button to imageButtonBackRssF, following ButterKnife's ViewBinder contract. bind looks
 * up each required view by id in the source, casts it into the matching target field, and records
 * the button on the returned unbinder. That unbinder later nulls the fields and removes the click
 * listener, and it may be unbound only once.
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

public class RssFeedActivity$$ViewBinder<T extends com.fenvedor.postcron.view.activity.RssFeedActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the button view can be stored on it while
    // binding proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rbsfeedsacialgallery, "field 'rbsfeedsacialgallery'");
    target.rbsfeedsacialgallery = finder.castView(view, R.id.rbsfeedsacialgallery, "field 'rbsfeedsacialgallery'");
    view = finder.findRequiredView(source, R.id.rrloadRssFeedActivity, "field 'rrloadRssFeedActivity'");
    target.rrloadRssFeedActivity = finder.castView(view, R.id.rrloadRssFeedActivity, "field 'rrloadRssFeedActivity'");
    view = finder.findRequiredView(source, R.id.rrNocontentListRssFeed, "field 'rrNocontentListRssFeed'");
    target.rrNocontentListRssFeed = finder.castView(view, R.id.rrNocontentListRssFeed, "field 'rrNocontentListRssFeed'");
    view = finder.findRequiredView(source, R.id.imageButtonBackRssF, "method 'imageButtonBackRssF'");
    unbinder.imageButtonBackRssFView = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageButtonBackRssF(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook that lets a subclass binder return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.fenvedor.postcron.view.activity.RssFeedActivity> implements Unbinder {
    private T target;

    View imageButtonBackRssFView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Setting target to null below marks the bindings released, so a second unbind fails here
      // instead of touching a cleared activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rbsfeedsacialgallery = null;
      target.rrloadRssFeedActivity = null;
      target.rrNocontentListRssFeed = null;
      // Only the listener is detached; the stored button reference itself stays on the unbinder.
      imageButtonBackRssFView.setOnClickListener(null);
    }
  }
}
