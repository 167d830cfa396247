/*
 * Binds the title, image and progress bar of an upload row to a
 * CreatePostFragment.UploadProgressViewHolder and forwards cancel-button clicks to
 * onCancelUploadClick through a debounced listener. The cancel button is stored only on
 * InnerUnbinder, so unbind can detach its listener while nulling the three holder fields.
 * Unbinding a second time throws.
 */
package com.fenvedor.postcron.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;

public class CreatePostFragment$UploadProgressViewHolder$$ViewBinder<T extends CreatePostFragment.UploadProgressViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.uploadTitle, "field 'uploadTitle'");
        target.uploadTitle = finder.castView(view, R.id.uploadTitle, "field 'uploadTitle'");
        view = finder.findRequiredView(source, R.id.imageProgress, "field 'imageProgress'");
        target.imageProgress = finder.castView(view, R.id.imageProgress, "field 'imageProgress'");
        // The layout id uploadProgress fills the holder field progressBar, so the error text names
        // the field rather than the id.
        view = finder.findRequiredView(source, R.id.uploadProgress, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.uploadProgress, "field 'progressBar'");
        // The cancel button has no holder field and is bound only so its clicks reach
        // onCancelUploadClick.
        view = finder.findRequiredView(source, R.id.cancelUploadButton, "method 'onCancelUploadClick'");
        ((InnerUnbinder) unbinder).cancelUploadButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelUploadClick(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends CreatePostFragment.UploadProgressViewHolder> implements Unbinder {
        private T target;
        View cancelUploadButtonView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means this unbinder has already been used, so a repeat call fails with
            // IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.uploadTitle = null;
            target.imageProgress = null;
            target.progressBar = null;
            cancelUploadButtonView.setOnClickListener(null);
        }
    }
}
