/*
 * Binds the RssActivity layout's views onto the activity's fields and wires two click handlers,
 * returning an unbinder that clears them later. bind looks up each view by id in the source
 * through the Finder and casts it into the target field. For the back button and the add-feed
 * layout, it also stores the view in the unbinder and attaches a listener that forwards the click
 * to the activity's method. InnerUnbinder holds the target until unbind runs once; a second call
 * throws.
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

public class RssActivity$$ViewBinder<T extends RssActivity> implements ViewBinder<T> {
  /**
   * Field lookups run first, then the two click bindings. Each quoted description names the field
   * or method that ButterKnife reports when the id is absent from the source.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rbslvRss, "field 'rbslvRss'");
    target.rbslvRss = finder.castView(view, R.id.rbslvRss, "field 'rbslvRss'");
    view = finder.findRequiredView(source, R.id.rrloadRssActivity, "field 'rrloadRssActivity'");
    target.rrloadRssActivity = finder.castView(view, R.id.rrloadRssActivity, "field 'rrloadRssActivity'");
    view = finder.findRequiredView(source, R.id.rrNocontentListRss, "field 'rrNocontentListRss'");
    target.rrNocontentListRss = finder.castView(view, R.id.rrNocontentListRss, "field 'rrNocontentListRss'");
    view = finder.findRequiredView(source, R.id.editTextRssUri, "field 'editTextRssUri'");
    target.editTextRssUri = finder.castView(view, R.id.editTextRssUri, "field 'editTextRssUri'");
    view = finder.findRequiredView(source, R.id.editTextRssName, "field 'editTextRssName'");
    target.editTextRssName = finder.castView(view, R.id.editTextRssName, "field 'editTextRssName'");
    view = finder.findRequiredView(source, R.id.imageButtonBack, "method 'pressButtonBack'");
    // The view is kept in the unbinder because the target has no field for it, and unbind needs it
    // to detach the listener.
    unbinder.imageButtonBackView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the first one is
    // handled, so a double tap calls pressButtonBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pressButtonBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relativeLayoutAddRSS, "method 'relativeLayoutAddRSS'");
    unbinder.relativeLayoutAddRSSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relativeLayoutAddRSS(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can return an unbinder that also clears its own
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.fenvedor.postcron.view.activity.RssActivity> implements Unbinder {
    private T target;

    View imageButtonBackView;

    View relativeLayoutAddRSSView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the unbinder as spent, so a second unbind fails loudly instead of
      // touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rbslvRss = null;
      target.rrloadRssActivity = null;
      target.rrNocontentListRss = null;
      target.editTextRssUri = null;
      target.editTextRssName = null;

      // Removing these listeners drops the anonymous listeners that reference the target, since
      // the views themselves are only held here.
      imageButtonBackView.setOnClickListener(null);
      relativeLayoutAddRSSView.setOnClickListener(null);
    }
  }
}
