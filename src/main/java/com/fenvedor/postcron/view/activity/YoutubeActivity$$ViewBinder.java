/*
 * Connects YoutubeActivity's views and click handlers to a target instance through ButterKnife's
 * Finder. bind looks up four views into the target's fields and attaches debounced listeners to
 * two more, keeping those two views in an InnerUnbinder. That unbinder later nulls the fields and
 * detaches the listeners, and accepts only one unbind call.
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

public class YoutubeActivity$$ViewBinder<T extends YoutubeActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView raises an error naming the given field or method when the id is absent,
        // so a layout missing any of these ids fails here rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.rbsYoutubesocialgallery, "field 'rbsYoutubesocialgallery'");
        target.rbsYoutubesocialgallery = finder.castView(view, R.id.rbsYoutubesocialgallery, "field 'rbsYoutubesocialgallery'");
        view = finder.findRequiredView(source, R.id.editTextYoutube, "field 'editTextYoutube'");
        target.editTextYoutube = finder.castView(view, R.id.editTextYoutube, "field 'editTextYoutube'");
        view = finder.findRequiredView(source, R.id.rrloadYoutubeActivity, "field 'rrloadYoutubeActivity'");
        target.rrloadYoutubeActivity = finder.castView(view, R.id.rrloadYoutubeActivity, "field 'rrloadYoutubeActivity'");
        view = finder.findRequiredView(source, R.id.rrNocontentListYoutube, "field 'rrNocontentListYoutube'");
        target.rrNocontentListYoutube = finder.castView(view, R.id.rrNocontentListYoutube, "field 'rrNocontentListYoutube'");
        view = finder.findRequiredView(source, R.id.imageButtonBackFli, "method 'imageButtonBackFli'");
        // The target keeps only the handler method, not the view, so the unbinder holds the view
        // to detach its listener later.
        unbinder.imageButtonBackFliView = view;
        // The debouncing listener drops taps that arrive before its posted re-enable runs, so a
        // quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.imageButtonBackFli(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.buttomSearchYoutube, "method 'buttomSearchYoutube'");
        unbinder.buttomSearchYoutubeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.buttomSearchYoutube(p0);
            }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own InnerUnbinder subtype with extra fields to
     * clear.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends YoutubeActivity> implements Unbinder {
        private T target;

        View imageButtonBackFliView;

        View buttomSearchYoutubeView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A null target marks the bindings as already cleared, so a second unbind throws
            // instead of touching stale views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.rbsYoutubesocialgallery = null;
            target.editTextYoutube = null;
            target.rrloadYoutubeActivity = null;
            target.rrNocontentListYoutube = null;

            imageButtonBackFliView.setOnClickListener(null);
            buttomSearchYoutubeView.setOnClickListener(null);
        }
    }
}
