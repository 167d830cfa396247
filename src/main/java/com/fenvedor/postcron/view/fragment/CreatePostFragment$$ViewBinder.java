/*
 * Connects a CreatePostFragment to the views of its layout: each view is looked up by resource id,
 * cast to the type of the matching fragment field and stored in that field. Eight views also get a
 * debounced click listener that forwards to a fragment method, and those views are recorded on an
 * InnerUnbinder. The fragment may touch its view fields only after bind has run. Calling unbind on
 * the returned Unbinder nulls the fields and detaches the listeners, and it can do so only once.
 */
package com.fenvedor.postcron.view.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;

/**
 * The type bound T is any CreatePostFragment or subclass, so the same binder serves subclasses
 * that inherit these fields and handler methods.
 */
public class CreatePostFragment$$ViewBinder<T extends CreatePostFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be stored on it as
        // soon as it is found; subclasses can return their own InnerUnbinder through
        // createUnbinder.
        Unbinder unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted description
        // goes into that error. castView then fails if the view's class does not fit the field's
        // declared type, so layout and fragment field types must agree.
        view = finder.findRequiredView(source, R.id.imageViewLinkPreviousImage, "field 'imageViewLinkPreviousImage'");
        target.imageViewLinkPreviousImage = finder.castView(view, R.id.imageViewLinkPreviousImage, "field 'imageViewLinkPreviousImage'");
        view = finder.findRequiredView(source, R.id.imageViewLinkNexImage, "field 'imageViewLinkNexImage'");
        target.imageViewLinkNexImage = finder.castView(view, R.id.imageViewLinkNexImage, "field 'imageViewLinkNexImage'");
        view = finder.findRequiredView(source, R.id.editTextCreatePost, "field 'editTextCreatePost'");
        target.editTextCreatePost = finder.castView(view, R.id.editTextCreatePost, "field 'editTextCreatePost'");
        view = finder.findRequiredView(source, R.id.textViewTreeTextFuturePost, "field 'textViewTreeTextFuturePost'");
        target.textViewTreeTextFuturePost = finder.castView(view, R.id.textViewTreeTextFuturePost, "field 'textViewTreeTextFuturePost'");
        view = finder.findRequiredView(source, R.id.textViewTextTitleCreatePostLink, "field 'textViewTextTitleCreatePostLink'");
        target.textViewTextTitleCreatePostLink = finder.castView(view, R.id.textViewTextTitleCreatePostLink, "field 'textViewTextTitleCreatePostLink'");
        view = finder.findRequiredView(source, R.id.textViewLinkCreatePostLink, "field 'textViewLinkCreatePostLink'");
        target.textViewLinkCreatePostLink = finder.castView(view, R.id.textViewLinkCreatePostLink, "field 'textViewLinkCreatePostLink'");
        view = finder.findRequiredView(source, R.id.carouselViewFuturePost, "field 'carouselViewFuturePost'");
        target.carouselViewFuturePost = finder.castView(view, R.id.carouselViewFuturePost, "field 'carouselViewFuturePost'");
        view = finder.findRequiredView(source, R.id.rootCreatePostLayout, "field 'rootCreatePostLayout'");
        target.rootCreatePostLayout = finder.castView(view, R.id.rootCreatePostLayout, "field 'rootCreatePostLayout'");
        view = finder.findRequiredView(source, R.id.radioGropublish, "field 'radioGroupublish'");
        target.radioGroupublish = finder.castView(view, R.id.radioGropublish, "field 'radioGroupublish'");
        view = finder.findRequiredView(source, R.id.editTextDelayCreatePost, "field 'editTextDelayCreatePost'");
        target.editTextDelayCreatePost = finder.castView(view, R.id.editTextDelayCreatePost, "field 'editTextDelayCreatePost'");
        view = finder.findRequiredView(source, R.id.linearLayoutButton, "field 'linearLayoutButton'");
        target.linearLayoutButton = finder.castView(view, R.id.linearLayoutButton, "field 'linearLayoutButton'");
        view = finder.findRequiredView(source, R.id.linearLayoutDelay, "field 'linearLayoutDelay'");
        target.linearLayoutDelay = finder.castView(view, R.id.linearLayoutDelay, "field 'linearLayoutDelay'");
        view = finder.findRequiredView(source, R.id.TextViewLimitTextCreatePost, "field 'TextViewLimitTextCreatePost'");
        target.TextViewLimitTextCreatePost = finder.castView(view, R.id.TextViewLimitTextCreatePost, "field 'TextViewLimitTextCreatePost'");
        view = finder.findRequiredView(source, R.id.imageViewDelayCreatePost, "field 'imageViewDelayCreatePost'");
        target.imageViewDelayCreatePost = finder.castView(view, R.id.imageViewDelayCreatePost, "field 'imageViewDelayCreatePost'");
        view = finder.findRequiredView(source, R.id.contentListView, "field 'contentListView'");
        target.contentListView = finder.castView(view, R.id.contentListView, "field 'contentListView'");
        view = finder.findRequiredView(source, R.id.contentListViewWithText, "field 'contentListViewWithText'");
        target.contentListViewWithText = finder.castView(view, R.id.contentListViewWithText, "field 'contentListViewWithText'");
        view = finder.findRequiredView(source, R.id.contentListViewWatermark, "field 'contentListViewWatermark'");
        target.contentListViewWatermark = finder.castView(view, R.id.contentListViewWatermark, "field 'contentListViewWatermark'");
        view = finder.findRequiredView(source, R.id.includeControlWatermark, "field 'includeControlWatermark'");
        target.includeControlWatermark = finder.castView(view, R.id.includeControlWatermark, "field 'includeControlWatermark'");
        view = finder.findRequiredView(source, R.id.imageViewStatusViewWatermark, "field 'imageViewStatusViewWatermark'");
        target.imageViewStatusViewWatermark = finder.castView(view, R.id.imageViewStatusViewWatermark, "field 'imageViewStatusViewWatermark'");
        view = finder.findRequiredView(source, R.id.contentGridView, "field 'contentGridView'");
        target.contentGridView = finder.castView(view, R.id.contentGridView, "field 'contentGridView'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.rrContentLinck, "field 'rrContentLinck'");
        target.rrContentLinck = finder.castView(view, R.id.rrContentLinck, "field 'rrContentLinck'");
        // The description names both a field and a method because this view fills buttomSchedule
        // and also drives the fragment's buttomSchedule handler.
        view = finder.findRequiredView(source, R.id.buttomSchedule, "field 'buttomSchedule' and method 'buttomSchedule'");
        target.buttomSchedule = finder.castView(view, R.id.buttomSchedule, "field 'buttomSchedule'");
        ((InnerUnbinder) unbinder).buttomScheduleView = view;
        // DebouncingOnClickListener drops further clicks until the main looper re-enables
        // clicking, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener captures target, so the view keeps the fragment reachable
                // until unbind clears this listener.
                target.buttomSchedule(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ButtonPostNow, "field 'ButtonPostNow' and method 'buttonPostNow'");
        target.ButtonPostNow = finder.castView(view, R.id.ButtonPostNow, "field 'ButtonPostNow'");
        ((InnerUnbinder) unbinder).buttonPostNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonPostNow(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ButtonPredefined, "field 'ButtonPredefined' and method 'buttonPredefined'");
        target.ButtonPredefined = finder.castView(view, R.id.ButtonPredefined, "field 'ButtonPredefined'");
        ((InnerUnbinder) unbinder).buttonPredefinedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonPredefined(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.imageViewCloseLink, "field 'imageViewCloseLink'");
        target.imageViewCloseLink = finder.castView(view, R.id.imageViewCloseLink, "field 'imageViewCloseLink'");
        view = finder.findRequiredView(source, R.id.rrgifLoad, "field 'rrgifLoad'");
        target.rrgifLoad = finder.castView(view, R.id.rrgifLoad, "field 'rrgifLoad'");
        view = finder.findRequiredView(source, R.id.gifLoad, "field 'gifLoad'");
        target.gifLoad = finder.castView(view, R.id.gifLoad, "field 'gifLoad'");
        view = finder.findRequiredView(source, R.id.gifLoadB, "field 'gifLoadB'");
        target.gifLoadB = finder.castView(view, R.id.gifLoadB, "field 'gifLoadB'");
        view = finder.findRequiredView(source, R.id.imageViewDelImagePostLink, "field 'imageViewDelImagePostLink' and method 'imageViewDelImagePostLink'");
        target.imageViewDelImagePostLink = finder.castView(view, R.id.imageViewDelImagePostLink, "field 'imageViewDelImagePostLink'");
        ((InnerUnbinder) unbinder).imageViewDelImagePostLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imageViewDelImagePostLink(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.conteinerSingleImage, "field 'conteinerSingleImage'");
        target.conteinerSingleImage = finder.castView(view, R.id.conteinerSingleImage, "field 'conteinerSingleImage'");
        view = finder.findRequiredView(source, R.id.imageViewCreatePost, "field 'imageViewCreatePost'");
        target.imageViewCreatePost = finder.castView(view, R.id.imageViewCreatePost, "field 'imageViewCreatePost'");
        view = finder.findRequiredView(source, R.id.rrloadInfoPYF, "field 'rrloadInfoPYF'");
        target.rrloadInfoPYF = finder.castView(view, R.id.rrloadInfoPYF, "field 'rrloadInfoPYF'");
        view = finder.findRequiredView(source, R.id.warning_error, "field 'warning_error'");
        target.warning_error = finder.castView(view, R.id.warning_error, "field 'warning_error'");
        view = finder.findRequiredView(source, R.id.text_error, "field 'text_error'");
        target.text_error = finder.castView(view, R.id.text_error, "field 'text_error'");
        view = finder.findRequiredView(source, R.id.rrUploadAnotherImagePostLink, "field 'rrUploadAnotherImagePostLink' and method 'rrUploadAnotherImagePostLink'");
        target.rrUploadAnotherImagePostLink = finder.castView(view, R.id.rrUploadAnotherImagePostLink, "field 'rrUploadAnotherImagePostLink'");
        ((InnerUnbinder) unbinder).rrUploadAnotherImagePostLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rrUploadAnotherImagePostLink(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.imageButtonAddPicture, "field 'imageButtonAddPicture' and method 'imageButtonAddPicture'");
        target.imageButtonAddPicture = finder.castView(view, R.id.imageButtonAddPicture, "field 'imageButtonAddPicture'");
        ((InnerUnbinder) unbinder).imageButtonAddPictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imageButtonAddPicture(p0);
            }
        });
        // The radio buttons fill no fragment field and are bound only for clicks.
        view = finder.findRequiredView(source, R.id.radioButtonPublisherAll, "method 'onRadioButtonClicked'");
        ((InnerUnbinder) unbinder).radioButtonPublisherAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to RadioButton and throws an error naming
                // onRadioButtonClicked and its parameter if the view is another type.
                target.onRadioButtonClicked((RadioButton) finder.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0));
            }
        });
        // This button shares onRadioButtonClicked with the one above, so the handler must use its
        // RadioButton argument to tell which was chosen.
        view = finder.findRequiredView(source, R.id.radioButtonPublisherEveri, "method 'onRadioButtonClicked'");
        ((InnerUnbinder) unbinder).radioButtonPublisherEveriView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRadioButtonClicked((RadioButton) finder.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0));
            }
        });
        // The caller must keep this Unbinder, because it is the only holder of the stored views
        // needed to detach the listeners later.
        return unbinder;
    }

    /**
     * The InnerUnbinder is created as a raw type, so the generic argument is unchecked here.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * InnerUnbinder holds the bound fragment together with the views whose listeners must be
     * removed; bind fills the package-visible view fields directly.
     */
    protected static class InnerUnbinder<T extends CreatePostFragment> implements Unbinder {
        /**
         * A null target marks that unbind has already run.
         */
        private T target;
        View buttomScheduleView;
        View buttonPostNowView;
        View buttonPredefinedView;
        View imageViewDelImagePostLinkView;
        View rrUploadAnotherImagePostLinkView;
        View imageButtonAddPictureView;
        View radioButtonPublisherAllView;
        View radioButtonPublisherEveriView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind call throws instead of running again on views that were already
            // cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // unbind(target) runs first while the stored views are still usable, and only
            // afterwards is the target dropped, marking the bindings as cleared.
            unbind(target);
            this.target = null;
        }

        /**
         * Nulls every fragment field that bind assigned and detaches each stored listener, so
         * neither the fragment nor its handlers stay reachable through the view tree. The
         * unbinder's own view references are left as they are.
         */
        protected void unbind(T target) {
            target.imageViewLinkPreviousImage = null;
            target.imageViewLinkNexImage = null;
            target.editTextCreatePost = null;
            target.textViewTreeTextFuturePost = null;
            target.textViewTextTitleCreatePostLink = null;
            target.textViewLinkCreatePostLink = null;
            target.carouselViewFuturePost = null;
            target.rootCreatePostLayout = null;
            target.radioGroupublish = null;
            target.editTextDelayCreatePost = null;
            target.linearLayoutButton = null;
            target.linearLayoutDelay = null;
            target.TextViewLimitTextCreatePost = null;
            target.imageViewDelayCreatePost = null;
            target.contentListView = null;
            target.contentListViewWithText = null;
            target.contentListViewWatermark = null;
            target.includeControlWatermark = null;
            target.imageViewStatusViewWatermark = null;
            target.contentGridView = null;
            target.container = null;
            target.rrContentLinck = null;
            // Each listener is removed through the stored view, not the fragment field, so the
            // removal does not depend on what the fragment's field holds at that moment.
            buttomScheduleView.setOnClickListener(null);
            target.buttomSchedule = null;
            buttonPostNowView.setOnClickListener(null);
            target.ButtonPostNow = null;
            buttonPredefinedView.setOnClickListener(null);
            target.ButtonPredefined = null;
            target.imageViewCloseLink = null;
            target.rrgifLoad = null;
            target.gifLoad = null;
            target.gifLoadB = null;
            imageViewDelImagePostLinkView.setOnClickListener(null);
            target.imageViewDelImagePostLink = null;
            target.conteinerSingleImage = null;
            target.imageViewCreatePost = null;
            target.rrloadInfoPYF = null;
            target.warning_error = null;
            target.text_error = null;
            rrUploadAnotherImagePostLinkView.setOnClickListener(null);
            target.rrUploadAnotherImagePostLink = null;
            imageButtonAddPictureView.setOnClickListener(null);
            target.imageButtonAddPicture = null;
            // For the two radio buttons only the listeners are removed, since bind gave them no
            // fragment field.
            radioButtonPublisherAllView.setOnClickListener(null);
            radioButtonPublisherEveriView.setOnClickListener(null);
        }
    }
}
