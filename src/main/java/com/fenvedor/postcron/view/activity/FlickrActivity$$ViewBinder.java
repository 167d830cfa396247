/*
 * Connects FlickrActivity to its layout through Butter Knife. bind looks up each required view by
 * resource id in the given source and casts it into the matching field of the target. It also
 * attaches debounced click listeners that forward to the target's handler methods. The four views
 * that carry listeners are kept in an InnerUnbinder, which bind returns. Calling unbind on that
 * object later clears the target's view fields and removes those listeners; it can run once per
 * bind, and a second call throws.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.util.RockBoxListView;

public class FlickrActivity$$ViewBinder<T extends FlickrActivity> implements ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so a layout that lacks one of these ids makes
   * binding fail rather than leave a field null. The string argument names the field or method for
   * that failure message.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rbsFlickrsocialgallery, "field 'rbsFlickrsocialgallery'");
    target.rbsFlickrsocialgallery = finder.castView(view, R.id.rbsFlickrsocialgallery, "field 'rbsFlickrsocialgallery'");
    view = finder.findRequiredView(source, R.id.rbsFlickrsocialgalleryPeople, "field 'rbsFlickrsocialgalleryPeople'");
    target.rbsFlickrsocialgalleryPeople = finder.castView(view, R.id.rbsFlickrsocialgalleryPeople, "field 'rbsFlickrsocialgalleryPeople'");
    // This view is both stored in a field and wired to a click method, so it is cast into
    // relativeLayoutPeople and also kept on the unbinder so its listener can be removed later.
    view = finder.findRequiredView(source, R.id.relativeLayoutPeople, "field 'relativeLayoutPeople' and method 'relativeLayoutPeople'");
    target.relativeLayoutPeople = finder.castView(view, R.id.relativeLayoutPeople, "field 'relativeLayoutPeople'");
    unbinder.relativeLayoutPeopleView = view;
    // The debouncing listener drops a click that follows another before clicks are re-enabled on
    // the main thread, and passes the clicked view on to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.relativeLayoutPeople(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relativeLayoutPhoto, "field 'relativeLayoutPhoto' and method 'relativeLayoutPhoto'");
    target.relativeLayoutPhoto = finder.castView(view, R.id.relativeLayoutPhoto, "field 'relativeLayoutPhoto'");
    unbinder.relativeLayoutPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.relativeLayoutPhoto(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rrloadFlickrActivity, "field 'rrloadFlickrActivity'");
    target.rrloadFlickrActivity = finder.castView(view, R.id.rrloadFlickrActivity, "field 'rrloadFlickrActivity'");
    view = finder.findRequiredView(source, R.id.rrNocontentListFlickr, "field 'rrNocontentListFlickr'");
    target.rrNocontentListFlickr = finder.castView(view, R.id.rrNocontentListFlickr, "field 'rrNocontentListFlickr'");
    view = finder.findRequiredView(source, R.id.textViewPhoto, "field 'textViewPhoto'");
    target.textViewPhoto = finder.castView(view, R.id.textViewPhoto, "field 'textViewPhoto'");
    view = finder.findRequiredView(source, R.id.textViewPeople, "field 'textViewPeople'");
    target.textViewPeople = finder.castView(view, R.id.textViewPeople, "field 'textViewPeople'");
    view = finder.findRequiredView(source, R.id.editTextFlickr, "field 'editTextFlickr'");
    target.editTextFlickr = finder.castView(view, R.id.editTextFlickr, "field 'editTextFlickr'");
    // The back button and the search button are bound only to methods, so no field is set; the
    // view is kept on the unbinder solely so its listener can be removed.
    view = finder.findRequiredView(source, R.id.imageButtonBackFli, "method 'imageButtonBackFli'");
    unbinder.imageButtonBackFliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageButtonBackFli(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttomFlickrSearch, "method 'buttomFlickrSearch'");
    unbinder.buttomFlickrSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttomFlickrSearch(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder subtype that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FlickrActivity> implements Unbinder {
    private T target;

    View relativeLayoutPeopleView;

    View relativeLayoutPhotoView;

    View imageButtonBackFliView;

    View buttomFlickrSearchView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target doubles as the "already unbound" marker: it is set to null after the first unbind, so
     * a second call throws IllegalStateException instead of touching the views again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set on the activity and removes the listeners from the four
     * stored views. It expects bind to have completed, because those stored views are used without
     * null checks.
     */
    protected void unbind(T target) {
      target.rbsFlickrsocialgallery = null;
      target.rbsFlickrsocialgalleryPeople = null;
      relativeLayoutPeopleView.setOnClickListener(null);
      target.relativeLayoutPeople = null;
      relativeLayoutPhotoView.setOnClickListener(null);
      target.relativeLayoutPhoto = null;
      target.rrloadFlickrActivity = null;
      target.rrNocontentListFlickr = null;
      target.textViewPhoto = null;
      target.textViewPeople = null;
      target.editTextFlickr = null;
      imageButtonBackFliView.setOnClickListener(null);
      buttomFlickrSearchView.setOnClickListener(null);
    }
  }
}
