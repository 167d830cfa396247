/*
 * Connects an AlbumActivity to its layout by looking up three required views and storing them in
 * the activity's fields. It also gives two buttons debounced click listeners that forward to the
 * activity's handler methods. The returned InnerUnbinder keeps the two button views so that unbind
 * can later clear the fields and detach the listeners. Unbinding works once; the target reference
 * is dropped afterwards, so a second call throws.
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

public class AlbumActivity$$ViewBinder<T extends AlbumActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is what appears in the error raised when a required view is not found
    // in the source.
    view = finder.findRequiredView(source, R.id.rbsAlbum, "field 'rbsAlbum'");
    target.rbsAlbum = finder.castView(view, R.id.rbsAlbum, "field 'rbsAlbum'");
    view = finder.findRequiredView(source, R.id.rrNocontentListAlbum, "field 'rrNocontentListAlbum'");
    target.rrNocontentListAlbum = finder.castView(view, R.id.rrNocontentListAlbum, "field 'rrNocontentListAlbum'");
    view = finder.findRequiredView(source, R.id.rrloadALbumActivity, "field 'rrloadALbumActivity'");
    target.rrloadALbumActivity = finder.castView(view, R.id.rrloadALbumActivity, "field 'rrloadALbumActivity'");
    view = finder.findRequiredView(source, R.id.imageButtonBackAlbum, "method 'imageButtonBackAlbum'");
    // The button view is kept on the unbinder so that unbind can remove its listener without
    // looking it up again.
    unbinder.imageButtonBackAlbumView = view;
    // A debounced listener, so a quick burst of taps reaches the activity's handler as a single
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageButtonBackAlbum(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageButtonOKAlbum, "method 'imageButtonOKAlbum'");
    unbinder.imageButtonOKAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageButtonOKAlbum(p0);
      }
    });
    return unbinder;
  }

  /**
   * An overridable factory hook; bind creates its unbinder through this, so a subclass can supply
   * its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AlbumActivity> implements Unbinder {
    private T target;

    View imageButtonBackAlbumView;

    View imageButtonOKAlbumView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so any further call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the three view fields and detaches both click listeners; the button views themselves
     * stay referenced by this unbinder.
     */
    protected void unbind(T target) {
      target.rbsAlbum = null;
      target.rrNocontentListAlbum = null;
      target.rrloadALbumActivity = null;

      imageButtonBackAlbumView.setOnClickListener(null);
      imageButtonOKAlbumView.setOnClickListener(null);
    }
  }
}
