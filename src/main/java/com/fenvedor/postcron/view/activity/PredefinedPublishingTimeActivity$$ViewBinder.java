/*
 * Connects the activity's layout views to its fields and click methods, and later undoes that
 * link. bind looks up each id in source through finder, casts the view, stores it in the matching
 * field of target and, for views with a handler, sets a DebouncingOnClickListener that calls the
 * same-named method on target. Each view that gets a listener is also kept in an InnerUnbinder.
 * That unbinder's unbind removes those listeners and nulls the fields, and it can run only once.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.util.RockBoxListView;

/**
 * T is bounded by the activity class, so the same binder also serves subclasses of it. Every field
 * and method it touches must be visible from this package.
 */
public class PredefinedPublishingTimeActivity$$ViewBinder<T extends com.fenvedor.postcron.view.activity.PredefinedPublishingTimeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so each clickable view can be recorded in it right
    // after its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails binding when the id is missing from source. The description string
    // only names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.tvtitle, "field 'tvtitle'");
    target.tvtitle = (TextView) finder.castView(view, R.id.tvtitle, "field 'tvtitle'");
    // For views that carry both a field and a click method, the field is set first and the
    // listener afterwards. Both use the same looked-up view.
    view = finder.findRequiredView(source, R.id.rr1, "field 'rr1' and method 'rr1'");
    target.rr1 = (RelativeLayout) finder.castView(view, R.id.rr1, "field 'rr1'");
    // Kept so unbind can remove this listener. The unbinder does not read target's field for that,
    // because the field is nulled in the same step.
    unbinder.rr1View = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the next pass
    // of the main thread. A fast double tap therefore calls rr1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rr1(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rr2, "field 'rr2' and method 'rr2'");
    target.rr2 = (RelativeLayout) finder.castView(view, R.id.rr2, "field 'rr2'");
    unbinder.rr2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rr2(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rr3, "field 'rr3' and method 'rr3'");
    target.rr3 = (RelativeLayout) finder.castView(view, R.id.rr3, "field 'rr3'");
    unbinder.rr3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rr3(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rr4, "field 'rr4' and method 'rr4'");
    target.rr4 = (RelativeLayout) finder.castView(view, R.id.rr4, "field 'rr4'");
    unbinder.rr4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rr4(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rr5, "field 'rr5' and method 'rr5'");
    target.rr5 = (RelativeLayout) finder.castView(view, R.id.rr5, "field 'rr5'");
    unbinder.rr5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rr5(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rr6, "field 'rr6' and method 'rr6'");
    target.rr6 = (RelativeLayout) finder.castView(view, R.id.rr6, "field 'rr6'");
    unbinder.rr6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rr6(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rr7, "field 'rr7' and method 'rr7'");
    target.rr7 = (RelativeLayout) finder.castView(view, R.id.rr7, "field 'rr7'");
    unbinder.rr7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rr7(view);
      }
    });
    // The seven day labels get fields only and no click handler. Taps are handled by their rr
    // containers.
    view = finder.findRequiredView(source, R.id.text11, "field 'text11'");
    target.text11 = (TextView) finder.castView(view, R.id.text11, "field 'text11'");
    view = finder.findRequiredView(source, R.id.text12, "field 'text12'");
    target.text12 = (TextView) finder.castView(view, R.id.text12, "field 'text12'");
    view = finder.findRequiredView(source, R.id.text13, "field 'text13'");
    target.text13 = (TextView) finder.castView(view, R.id.text13, "field 'text13'");
    view = finder.findRequiredView(source, R.id.text14, "field 'text14'");
    target.text14 = (TextView) finder.castView(view, R.id.text14, "field 'text14'");
    view = finder.findRequiredView(source, R.id.text15, "field 'text15'");
    target.text15 = (TextView) finder.castView(view, R.id.text15, "field 'text15'");
    view = finder.findRequiredView(source, R.id.text16, "field 'text16'");
    target.text16 = (TextView) finder.castView(view, R.id.text16, "field 'text16'");
    view = finder.findRequiredView(source, R.id.text17, "field 'text17'");
    target.text17 = (TextView) finder.castView(view, R.id.text17, "field 'text17'");
    view = finder.findRequiredView(source, R.id.buttomAddToAllDay, "field 'buttomAddToAllDay' and method 'buttomAddToAllDay'");
    target.buttomAddToAllDay = (ImageView) finder.castView(view, R.id.buttomAddToAllDay, "field 'buttomAddToAllDay'");
    unbinder.buttomAddToAllDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttomAddToAllDay(view);
      }
    });
    view = finder.findRequiredView(source, R.id.bottomAlways, "field 'bottomAlways' and method 'bottomAlways'");
    target.bottomAlways = (ImageView) finder.castView(view, R.id.bottomAlways, "field 'bottomAlways'");
    unbinder.bottomAlwaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.bottomAlways(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvtime, "field 'tvtime'");
    target.tvtime = (TextView) finder.castView(view, R.id.tvtime, "field 'tvtime'");
    view = finder.findRequiredView(source, R.id.listTimes, "field 'listTimes'");
    target.listTimes = (RockBoxListView) finder.castView(view, R.id.listTimes, "field 'listTimes'");
    // The field name and the layout id differ here. The id rrloadInfoTime is what is looked up,
    // and the field rrloadInfo is what receives it.
    view = finder.findRequiredView(source, R.id.rrloadInfoTime, "field 'rrloadInfo'");
    target.rrloadInfo = (RelativeLayout) finder.castView(view, R.id.rrloadInfoTime, "field 'rrloadInfo'");
    view = finder.findRequiredView(source, R.id.rrcontent, "field 'rrcontent'");
    target.rrcontent = (RelativeLayout) finder.castView(view, R.id.rrcontent, "field 'rrcontent'");
    view = finder.findRequiredView(source, R.id.buttomWatermak, "field 'buttomWatermak' and method 'buttomWatermak'");
    target.buttomWatermak = (RelativeLayout) finder.castView(view, R.id.buttomWatermak, "field 'buttomWatermak'");
    unbinder.buttomWatermakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttomWatermak(view);
      }
    });
    view = finder.findRequiredView(source, R.id.connectto, "field 'connectto'");
    target.connectto = (TextView) finder.castView(view, R.id.connectto, "field 'connectto'");
    view = finder.findRequiredView(source, R.id.nameto, "field 'nameto'");
    target.nameto = (TextView) finder.castView(view, R.id.nameto, "field 'nameto'");
    view = finder.findRequiredView(source, R.id.btnBitly, "field 'btnBitly' and method 'btnBitly'");
    target.btnBitly = (RelativeLayout) finder.castView(view, R.id.btnBitly, "field 'btnBitly'");
    unbinder.btnBitlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnBitly(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvConnectBitly, "field 'tvConnectBitly'");
    target.tvConnectBitly = (TextView) finder.castView(view, R.id.tvConnectBitly, "field 'tvConnectBitly'");
    // This view, like the next three, is bound only to a method, with no field on target. The
    // unbinder's field is then the only reference this binder keeps to it.
    view = finder.findRequiredView(source, R.id.imageButtonBack, "method 'imageButtonBack'");
    unbinder.imageButtonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.imageButtonBack(view);
      }
    });
    view = finder.findRequiredView(source, R.id.textAddAllDay, "method 'textAddAllDay'");
    unbinder.textAddAllDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.textAddAllDay(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rraddtime, "method 'rraddtime'");
    unbinder.rraddtimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rraddtime(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvshorter, "method 'tvshorter'");
    unbinder.tvshorterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.tvshorter(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rrtime, "method 'rrtime'");
    unbinder.rrtimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rrtime(view);
      }
    });
    // The caller must hold on to this unbinder. It is the only object able to clear the listeners
    // set above.
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return its own InnerUnbinder subclass that clears
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds target and every view that received a click listener, so all bindings made by bind can
   * be reversed in one call.
   */
  protected static class InnerUnbinder<T extends com.fenvedor.postcron.view.activity.PredefinedPublishingTimeActivity> implements Unbinder {
    /**
     * Nulled after the first unbind. That null is the marker that the bindings are already
     * cleared.
     */
    private T target;

    View rr1View;

    View rr2View;

    View rr3View;

    View rr4View;

    View rr5View;

    View rr6View;

    View rr7View;

    View buttomAddToAllDayView;

    View bottomAlwaysView;

    View buttomWatermakView;

    View btnBitlyView;

    View imageButtonBackView;

    View textAddAllDayView;

    View rraddtimeView;

    View tvshorterView;

    View rrtimeView;

    /**
     * Only target is set here. The view fields are filled in by bind as it attaches each listener.
     */
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of touching views whose fields were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Cleanup runs with the still-set target before the reference is dropped, so unbind(T) can
      // reach the fields.
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind in the same order. For each clickable view the listener is removed through the
     * saved view, and any field is nulled. Views bound only to a method just lose their listener,
     * and label-only fields are simply nulled.
     */
    protected void unbind(T target) {
      target.tvtitle = null;
      rr1View.setOnClickListener(null);
      target.rr1 = null;
      rr2View.setOnClickListener(null);
      target.rr2 = null;
      rr3View.setOnClickListener(null);
      target.rr3 = null;
      rr4View.setOnClickListener(null);
      target.rr4 = null;
      rr5View.setOnClickListener(null);
      target.rr5 = null;
      rr6View.setOnClickListener(null);
      target.rr6 = null;
      rr7View.setOnClickListener(null);
      target.rr7 = null;
      target.text11 = null;
      target.text12 = null;
      target.text13 = null;
      target.text14 = null;
      target.text15 = null;
      target.text16 = null;
      target.text17 = null;
      buttomAddToAllDayView.setOnClickListener(null);
      target.buttomAddToAllDay = null;
      bottomAlwaysView.setOnClickListener(null);
      target.bottomAlways = null;
      target.tvtime = null;
      target.listTimes = null;
      target.rrloadInfo = null;
      target.rrcontent = null;
      buttomWatermakView.setOnClickListener(null);
      target.buttomWatermak = null;
      target.connectto = null;
      target.nameto = null;
      btnBitlyView.setOnClickListener(null);
      target.btnBitly = null;
      target.tvConnectBitly = null;
      imageButtonBackView.setOnClickListener(null);
      textAddAllDayView.setOnClickListener(null);
      rraddtimeView.setOnClickListener(null);
      tvshorterView.setOnClickListener(null);
      rrtimeView.setOnClickListener(null);
    }
  }
}
