/*
 * Connects InstagramActivity to its inflated layout. bind looks up four required views by id and
 * casts each into the matching activity field. It also attaches click listeners that forward taps
 * on two buttons to the activity's handler methods. The returned unbinder keeps the two clicked
 * views so that unbind can later null the activity's view fields and remove those listeners. bind
 * must run after the layout is in place, because every lookup is a required one, and unbind may be
 * called only once per bind.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.util.RockBoxListView;

public class InstagramActivity$$ViewBinder<T extends InstagramActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clicked view can be recorded in it as soon as it
    // is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each label string names the field or method being bound, for the message given when a
    // required view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.rbsInstagramSocialGallery, "field 'rbsInstagramSocialGallery'");
    target.rbsInstagramSocialGallery = (RockBoxListView) finder.castView(view, R.id.rbsInstagramSocialGallery, "field 'rbsInstagramSocialGallery'");
    view = finder.findRequiredView(source, R.id.editTextSearchInstagram, "field 'editTextSearchInstagram'");
    target.editTextSearchInstagram = (EditText) finder.castView(view, R.id.editTextSearchInstagram, "field 'editTextSearchInstagram'");
    view = finder.findRequiredView(source, R.id.rrloadInstagramActivity, "field 'rrloadInstagramActivity'");
    target.rrloadInstagramActivity = (RelativeLayout) finder.castView(view, R.id.rrloadInstagramActivity, "field 'rrloadInstagramActivity'");
    view = finder.findRequiredView(source, R.id.rrNocontentListInstagram, "field 'rrNocontentListInstagram'");
    target.rrNocontentListInstagram = (RelativeLayout) finder.castView(view, R.id.rrNocontentListInstagram, "field 'rrNocontentListInstagram'");
    view = finder.findRequiredView(source, R.id.imageButtonBackFli, "method 'imageButtonBackFli'");
    unbinder.imageButtonBackFliView = view;
    // A debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.imageButtonBackFli(view);
      }
    });
    view = finder.findRequiredView(source, R.id.buttomSearchInstagram, "method 'buttomSearchInstagram'");
    unbinder.buttomSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttomSearchInstagram(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends InstagramActivity> implements Unbinder {
    private T target;

    View imageButtonBackFliView;

    View buttomSearchView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and fails here, rather than clearing the fields
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;

    }

    protected void unbind(T target) {
      target.rbsInstagramSocialGallery = null;
      target.editTextSearchInstagram = null;
      target.rrloadInstagramActivity = null;
      target.rrNocontentListInstagram = null;

      // Removing the listeners stops the views from holding the anonymous listeners, which capture
      // the activity.
      imageButtonBackFliView.setOnClickListener(null);
      buttomSearchView.setOnClickListener(null);

    }
  }
}
