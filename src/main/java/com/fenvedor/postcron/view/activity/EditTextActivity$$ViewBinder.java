/*
 * Wires EditTextActivity's views and click handlers for ButterKnife. bind looks up each required
 * view in source, stores the two text views in the activity's fields, and hooks the OK and back
 * buttons to pressImageButtonOK and pressButtonBack. The returned InnerUnbinder keeps the button
 * views so its unbind can later detach those listeners and null the fields, and it may be called
 * only once.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;

public class EditTextActivity$$ViewBinder<T extends EditTextActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.editTextFromEdit, "field 'editTextFromEdit'");
    target.editTextFromEdit = finder.castView(view, R.id.editTextFromEdit, "field 'editTextFromEdit'");
    view = finder.findRequiredView(source, R.id.textViewLimit, "field 'TextViewLimitTextCreatePost'");
    target.TextViewLimitTextCreatePost = finder.castView(view, R.id.textViewLimit, "field 'TextViewLimitTextCreatePost'");
    view = finder.findRequiredView(source, R.id.imageButtonOK, "method 'pressImageButtonOK'");
    // Kept on the unbinder so unbind can clear this listener later.
    unbinder.okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pressImageButtonOK(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageButtonBack, "method 'pressButtonBack'");
    unbinder.backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pressButtonBack(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends EditTextActivity> implements Unbinder {
    private T target;

    View okButtonView;

    View backButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws, so the bindings can be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextFromEdit = null;
      target.TextViewLimitTextCreatePost = null;

      okButtonView.setOnClickListener(null);
      backButtonView.setOnClickListener(null);
    }
  }
}
