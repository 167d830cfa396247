/*
 * Wires SuggestionsActivity to its layout: each view it needs is looked up by id, cast to its
 * field type and stored on the activity, and the request button and the back image button get
 * debounced click handlers that call the activity's methods of the same names. bind returns an
 * InnerUnbinder that keeps the two clickable views so that a later unbind can detach their
 * listeners and clear the fields. bind must run before the activity touches any bound field, and
 * unbind may run only once.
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

import mabbas007.tagsedittext.TagsEditText;

/**
 * The type bound on T lets subclasses of SuggestionsActivity reuse these bindings.
 */
public class SuggestionsActivity$$ViewBinder<T extends SuggestionsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so that the clickable views can be stored on it as they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string appears only in the error raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.rbsrecomendation, "field 'rbsrecomendation'");
    target.rbsrecomendation = (RockBoxListView) finder.castView(view, R.id.rbsrecomendation, "field 'rbsrecomendation'");
    view = finder.findRequiredView(source, R.id.tagEdtKeywords, "field 'tagEdtKeywords'");
    target.tagEdtKeywords = (TagsEditText) finder.castView(view, R.id.tagEdtKeywords, "field 'tagEdtKeywords'");
    view = finder.findRequiredView(source, R.id.tagEditUserNameSu1, "field 'tagEditUserNameSu1'");
    target.tagEditUserNameSu1 = (TagsEditText) finder.castView(view, R.id.tagEditUserNameSu1, "field 'tagEditUserNameSu1'");
    view = finder.findRequiredView(source, R.id.rrloadSu1Activity, "field 'rrloadSu1Activity'");
    target.rrloadSu1Activity = (RelativeLayout) finder.castView(view, R.id.rrloadSu1Activity, "field 'rrloadSu1Activity'");
    // This view is both a field and a click target, so it is stored on the unbinder as well as on
    // the activity.
    view = finder.findRequiredView(source, R.id.btnGetRS, "field 'btnGetRS' and method 'btnGetRS'");
    target.btnGetRS = (RelativeLayout) finder.castView(view, R.id.btnGetRS, "field 'btnGetRS'");
    unbinder.btnGetRSView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnGetRS(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rrNocontentListSugerenc, "field 'rrNocontentListSugerenc'");
    target.rrNocontentListSugerenc = (RelativeLayout) finder.castView(view, R.id.rrNocontentListSugerenc, "field 'rrNocontentListSugerenc'");
    // Only a click target, with no field on the activity, so the unbinder's reference is the only
    // way to reach it later.
    view = finder.findRequiredView(source, R.id.imageButtonBackSugg, "method 'imageButtonBackSugg'");
    unbinder.imageButtonBackSuggView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonBackSugg(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SuggestionsActivity> implements Unbinder {
    private T target;

    View btnGetRSView;

    View imageButtonBackSuggView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rbsrecomendation = null;
      target.tagEdtKeywords = null;
      target.tagEditUserNameSu1 = null;
      target.rrloadSu1Activity = null;
      // Listeners are removed through the stored views because the back button has no activity
      // field to go through.
      btnGetRSView.setOnClickListener(null);
      target.btnGetRS = null;
      target.rrNocontentListSugerenc = null;
      imageButtonBackSuggView.setOnClickListener(null);
    }
  }
}
