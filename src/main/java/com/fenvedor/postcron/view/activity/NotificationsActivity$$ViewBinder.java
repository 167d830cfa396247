/*
 * Finds the notification screen's list, loading overlay and empty-state text by id and stores them
 * in the activity's fields, then routes the back button's clicks to the activity's handler. bind
 * returns an unbinder that keeps the button view so unbind can later drop its listener and null
 * the fields; unbind may run only once per bind.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.util.RockBoxListView;

public class NotificationsActivity$$ViewBinder<T extends NotificationsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and castView casts the view to
    // the field's declared type; the quoted text names the member in those failures.
    view = finder.findRequiredView(source, R.id.rockBoxListViewNotificarion, "field 'rockBoxListViewNotificarion'");
    target.rockBoxListViewNotificarion = finder.castView(view, R.id.rockBoxListViewNotificarion, "field 'rockBoxListViewNotificarion'");
    view = finder.findRequiredView(source, R.id.rrloadNotification, "field 'rrloadNotification'");
    target.rrloadNotification = finder.castView(view, R.id.rrloadNotification, "field 'rrloadNotification'");
    view = finder.findRequiredView(source, R.id.textNoNotification, "field 'textNoNotification'");
    target.textNoNotification = finder.castView(view, R.id.textNoNotification, "field 'textNoNotification'");
    view = finder.findRequiredView(source, R.id.imageButtonBackNotification, "method 'imageButtonBackNotification'");
    unbinder.imageButtonBackNotificationView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap runs the back handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonBackNotification(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NotificationsActivity> implements Unbinder {
    private T target;

    View imageButtonBackNotificationView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled below, a second call ends here instead of touching the fields
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rockBoxListViewNotificarion = null;
      target.rrloadNotification = null;
      target.textNoNotification = null;

      imageButtonBackNotificationView.setOnClickListener(null);
    }
  }
}
