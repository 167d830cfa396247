/*
 * Wires ReadFlickrActivity's layout views and back button for the view-binding library. bind looks
 * up each required view by id, casts it, and stores it in the activity's package-visible fields.
 * It also attaches a debounced click listener that forwards to the activity's back handler. The
 * InnerUnbinder it returns keeps the activity and the button so that unbind can later clear those
 * fields and detach the listener.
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

public class ReadFlickrActivity$$ViewBinder<T extends ReadFlickrActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // If a view is missing from the source, findRequiredView fails, and the quoted text names
        // the field or method that needed it.
        view = finder.findRequiredView(source, R.id.rbsflisacialgallery, "field 'rbsflisacialgallery'");
        target.rbsflisacialgallery = (RockBoxListView) finder.castView(view, R.id.rbsflisacialgallery, "field 'rbsflisacialgallery'");
        view = finder.findRequiredView(source, R.id.rrloadFLiActivity, "field 'rrloadFLiActivity'");
        target.rrloadFLiActivity = (RelativeLayout) finder.castView(view, R.id.rrloadFLiActivity, "field 'rrloadFLiActivity'");
        view = finder.findRequiredView(source, R.id.rrNocontentListFLi, "field 'rrNocontentListFLi'");
        target.rrNocontentListFLi = (RelativeLayout) finder.castView(view, R.id.rrNocontentListFLi, "field 'rrNocontentListFLi'");
        view = finder.findRequiredView(source, R.id.imageButtonBackFLi, "method 'imageButtonBackFLi'");
        // The unbinder keeps the button view because the activity stores no field for it, and
        // unbind needs it to remove the listener.
        unbinder.imageButtonBackFLiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.imageButtonBackFLi(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends ReadFlickrActivity> implements Unbinder {
        private T target;

        View imageButtonBackFLiView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // Calling unbind twice throws, because the first call sets target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.rbsflisacialgallery = null;
            target.rrloadFLiActivity = null;
            target.rrNocontentListFLi = null;

            // Detaching the listener stops later clicks from calling into an activity whose
            // bindings were cleared.
            imageButtonBackFLiView.setOnClickListener(null);
        }
    }
}
