/*
 * Connects TabFragment's annotated fields and click handlers to views in its inflated layout, and
 * can undo that wiring afterwards. bind looks up each required view by id in the source, casts it
 * into the matching fragment field and, for views that have a handler, installs a debounced click
 * listener that calls the corresponding fragment method. Every view that gets a listener is
 * recorded in an InnerUnbinder, which bind returns. Calling unbind on that object removes those
 * listeners and nulls the fragment fields, and it may be called only once.
 */
package com.fenvedor.postcron.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;

import mabbas007.tagsedittext.TagsEditText;

/**
 * The type parameter is bounded by TabFragment so bind can write the fragment's package-visible
 * fields directly; the binder also serves subclasses of the fragment.
 */
public class TabFragment$$ViewBinder<T extends TabFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with an error that includes the quoted description when the id is
        // absent from the source, so a layout missing any of these ids fails at bind time rather
        // than leaving a null field.
        View view = finder.findRequiredView(source, R.id.btnSuggestions, "field 'btnSuggestions' and method 'btnSuggestions'");
        // castView checks the found view against the field's type, so an element of the wrong
        // class also fails here with the field named in the message.
        target.btnSuggestions = (RelativeLayout) finder.castView(view, R.id.btnSuggestions, "field 'btnSuggestions'");
        // Views that receive a listener are kept in the unbinder, because unbind must still reach
        // them to remove the listener after the fragment's field has been nulled.
        unbinder.btnSuggestionsView = view;
        // DebouncingOnClickListener passes on one click and drops further clicks that arrive in
        // quick succession, so a double tap calls target.btnSuggestions only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnSuggestions(p0);
            }
        });
        // btnSocial has a field but no click handler, so its view is not stored in the unbinder
        // and unbind only nulls the field.
        view = finder.findRequiredView(source, R.id.btnSocial, "field 'btnSocial'");
        target.btnSocial = (RelativeLayout) finder.castView(view, R.id.btnSocial, "field 'btnSocial'");
        view = finder.findRequiredView(source, R.id.btnBulkFile, "field 'btnBulkFile' and method 'btnBulkFile'");
        target.btnBulkFile = (RelativeLayout) finder.castView(view, R.id.btnBulkFile, "field 'btnBulkFile'");
        unbinder.btnBulkFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBulkFile(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textBulkFile, "field 'textBulkFile'");
        target.textBulkFile = (TextView) finder.castView(view, R.id.textBulkFile, "field 'textBulkFile'");
        view = finder.findRequiredView(source, R.id.textSocial, "field 'textSocial'");
        target.textSocial = (TextView) finder.castView(view, R.id.textSocial, "field 'textSocial'");
        view = finder.findRequiredView(source, R.id.textSuggestions, "field 'textSuggestions'");
        target.textSuggestions = (TextView) finder.castView(view, R.id.textSuggestions, "field 'textSuggestions'");
        view = finder.findRequiredView(source, R.id.rrSuggestions, "field 'rrSuggestions'");
        target.rrSuggestions = (RelativeLayout) finder.castView(view, R.id.rrSuggestions, "field 'rrSuggestions'");
        view = finder.findRequiredView(source, R.id.rrSocial, "field 'rrSocial'");
        target.rrSocial = (RelativeLayout) finder.castView(view, R.id.rrSocial, "field 'rrSocial'");
        view = finder.findRequiredView(source, R.id.tagsEditText, "field 'tagsEditText' and method 'tagsEditText'");
        target.tagsEditText = (TagsEditText) finder.castView(view, R.id.tagsEditText, "field 'tagsEditText'");
        unbinder.tagsEditTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tagsEditText(p0);
            }
        });
        // The view with id tagEditUserName fills the field edtusers while its clicks call
        // tagEditUserName, so the field name and the id differ here.
        view = finder.findRequiredView(source, R.id.tagEditUserName, "field 'edtusers' and method 'tagEditUserName'");
        target.edtusers = (TagsEditText) finder.castView(view, R.id.tagEditUserName, "field 'edtusers'");
        unbinder.tagEditUserNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tagEditUserName(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnGetContentRecommen, "field 'btnGetContentRecommen' and method 'btnGetContentRecommen'");
        target.btnGetContentRecommen = (RelativeLayout) finder.castView(view, R.id.btnGetContentRecommen, "field 'btnGetContentRecommen'");
        unbinder.btnGetContentRecommenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnGetContentRecommen(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rrloadSuActivity, "field 'rrloadSuActivity'");
        target.rrloadSuActivity = (RelativeLayout) finder.castView(view, R.id.rrloadSuActivity, "field 'rrloadSuActivity'");
        view = finder.findRequiredView(source, R.id.componetFocus, "field 'componetFocus'");
        target.componetFocus = (RelativeLayout) finder.castView(view, R.id.componetFocus, "field 'componetFocus'");
        // The five source-item views from here on have click handlers but no fields, so each view
        // is held only by the unbinder, for listener removal.
        view = finder.findRequiredView(source, R.id.rssItem, "method 'rssItem'");
        unbinder.rssItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rssItem(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.flickrItem, "method 'flickrItem'");
        unbinder.flickrItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.flickrItem(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.youtubeItem, "method 'youtubeItem'");
        unbinder.youtubeItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.youtubeItem(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pinterestItem, "method 'pinterestItem'");
        unbinder.pinterestItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pinterestItem(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.istagramItem, "method 'istagramItem'");
        unbinder.istagramItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.istagramItem(p0);
            }
        });
        // The returned unbinder is the caller's only way to undo these bindings.
        return unbinder;
    }

    /**
     * Subclass binders can override this to return an unbinder that also clears their own
     * bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and each listener-bearing view between bind and unbind; a null target means
     * the bindings were already cleared.
     */
    protected static class InnerUnbinder<T extends TabFragment> implements Unbinder {
        View btnBulkFileView;
        View btnGetContentRecommenView;
        View btnSuggestionsView;
        View flickrItemView;
        View istagramItemView;
        private T target;
        View tagEditUserNameView;
        View tagsEditTextView;
        View pinterestItemView;
        View rssItemView;
        View youtubeItemView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call fails here instead of running unbind(T) with a null target.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // unbind(T) runs before target is cleared, because it needs the target to null its
            // fields.
            unbind(this.target);
            this.target = null;
        }

        /**
         * Removing each click listener drops the anonymous listener objects that capture the
         * fragment, so the views no longer reach it. Fields whose views have no listener are only
         * set to null.
         */
        protected void unbind(T target) {
            this.btnSuggestionsView.setOnClickListener(null);
            target.btnSuggestions = null;
            target.btnSocial = null;
            this.btnBulkFileView.setOnClickListener(null);
            target.btnBulkFile = null;
            target.textBulkFile = null;
            target.textSocial = null;
            target.textSuggestions = null;
            target.rrSuggestions = null;
            target.rrSocial = null;
            this.tagsEditTextView.setOnClickListener(null);
            target.tagsEditText = null;
            this.tagEditUserNameView.setOnClickListener(null);
            target.edtusers = null;
            this.btnGetContentRecommenView.setOnClickListener(null);
            target.btnGetContentRecommen = null;
            target.rrloadSuActivity = null;
            target.componetFocus = null;
            this.rssItemView.setOnClickListener(null);
            this.flickrItemView.setOnClickListener(null);
            this.youtubeItemView.setOnClickListener(null);
            this.pinterestItemView.setOnClickListener(null);
            this.istagramItemView.setOnClickListener(null);
        }
    }
}
