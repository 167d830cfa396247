/*
 * Connects the annotated view fields and click handlers of AccountSettingActivity to views found
 * in a layout source, and undoes that on demand. bind looks up each required view by id and casts
 * it into the target's field. For each clickable view it also keeps the view in the InnerUnbinder
 * and attaches a debouncing listener that calls the matching target method. The returned
 * InnerUnbinder holds those views so that unbind can detach the listeners and null the fields. It
 * works once, and a second unbind throws.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;

public class AccountSettingActivity$$ViewBinder<T extends AccountSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // findRequiredView fails when the id is not in the source, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.spinnerTimeZone, "field 'spinnerTimeZone'");
    target.spinnerTimeZone = finder.castView(view, R.id.spinnerTimeZone, "field 'spinnerTimeZone'");
    view = finder.findRequiredView(source, R.id.editTextYourEMail, "field 'editTextYourEMail'");
    target.editTextYourEMail = finder.castView(view, R.id.editTextYourEMail, "field 'editTextYourEMail'");
    view = finder.findRequiredView(source, R.id.textViewCurrentPlan, "field 'textViewCurrentPlan'");
    target.textViewCurrentPlan = finder.castView(view, R.id.textViewCurrentPlan, "field 'textViewCurrentPlan'");
    // relativeCancel is both a field and a click target, so the same view is cast into the field
    // and also kept on the unbinder for listener removal.
    view = finder.findRequiredView(source, R.id.relativeCancel, "field 'relativeCancel' and method 'relativeCancel'");
    target.relativeCancel = finder.castView(view, R.id.relativeCancel, "field 'relativeCancel'");
    unbinder.relativeCancelView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks and passes the others to doClick,
    // which forwards to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.relativeCancel(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rrContentAccountSeting, "field 'rrContentAccountSeting'");
    target.rrContentAccountSeting = finder.castView(view, R.id.rrContentAccountSeting, "field 'rrContentAccountSeting'");
    // The field rrloadInfo is bound to the id rrloadInfoACCS, not to an id with the field's own
    // name.
    view = finder.findRequiredView(source, R.id.rrloadInfoACCS, "field 'rrloadInfo'");
    target.rrloadInfo = finder.castView(view, R.id.rrloadInfoACCS, "field 'rrloadInfo'");
    // This view and the next two only get click handlers, and no target field holds them, so the
    // unbinder's copy is the only reference kept.
    view = finder.findRequiredView(source, R.id.imageButtonBack, "method 'pressButtonBack'");
    unbinder.imageButtonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pressButtonBack(view);
      }
    });
    view = finder.findRequiredView(source, R.id.relativeLayoutFuture, "method 'relativeLayoutFuture'");
    unbinder.relativeLayoutFutureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.relativeLayoutFuture(view);
      }
    });
    view = finder.findRequiredView(source, R.id.imageButtonOK, "method 'imageButtonOK'");
    unbinder.imageButtonOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.imageButtonOK(view);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  @SuppressWarnings("unchecked")
  protected static class InnerUnbinder<T extends AccountSettingActivity> implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the bindings as cleared.
     */
    private T target;

    View relativeCancelView;

    View imageButtonBackView;

    View relativeLayoutFutureView;

    View imageButtonOKView;

    protected InnerUnbinder(T t) {
      target = t;
    }

    @Override
    public final void unbind() {
      // A repeated unbind throws here instead of touching the views a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views because the target has no fields for the
     * back, future and OK views.
     */
    protected void unbind(T target) {
      target.spinnerTimeZone = null;
      target.editTextYourEMail = null;
      target.textViewCurrentPlan = null;
      relativeCancelView.setOnClickListener(null);
      target.relativeCancel = null;
      target.rrContentAccountSeting = null;
      target.rrloadInfo = null;
      imageButtonBackView.setOnClickListener(null);
      relativeLayoutFutureView.setOnClickListener(null);
      imageButtonOKView.setOnClickListener(null);
    }
  }
}
