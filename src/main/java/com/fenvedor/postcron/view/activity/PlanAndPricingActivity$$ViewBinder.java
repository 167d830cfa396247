/*
 * Binds the plan-and-pricing screen's views to the activity's fields and routes four views' clicks
 * to its handler methods. bind looks up each view by id in the source, casts it to its field's
 * type and stores it on the target. Clickable views are also saved on the returned InnerUnbinder.
 * Its unbind later detaches those listeners and nulls the fields, and it can only be called once.
 */
package com.fenvedor.postcron.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenvedor.postcron.R;

public class PlanAndPricingActivity$$ViewBinder<T extends PlanAndPricingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception naming the description string if the layout has no
    // view with this id, so a missing id is caught at bind time.
    view = finder.findRequiredView(source, R.id.tvSocialAccountNumber, "field 'tvSocialAccountNumber'");
    target.tvSocialAccountNumber = finder.castView(view, R.id.tvSocialAccountNumber, "field 'tvSocialAccountNumber'");
    view = finder.findRequiredView(source, R.id.tvSocialAccountNumber1, "field 'tvSocialAccountNumber1'");
    target.tvSocialAccountNumber1 = finder.castView(view, R.id.tvSocialAccountNumber1, "field 'tvSocialAccountNumber1'");
    view = finder.findRequiredView(source, R.id.spinnerTimeZone, "field 'spinnerTimeZone'");
    target.spinnerTimeZone = finder.castView(view, R.id.spinnerTimeZone, "field 'spinnerTimeZone'");
    view = finder.findRequiredView(source, R.id.tvpricing, "field 'tvpricing'");
    target.tvpricing = finder.castView(view, R.id.tvpricing, "field 'tvpricing'");
    view = finder.findRequiredView(source, R.id.tvusd, "field 'tvusd'");
    target.tvusd = finder.castView(view, R.id.tvusd, "field 'tvusd'");
    view = finder.findRequiredView(source, R.id.pricing, "field 'pricing'");
    target.pricing = finder.castView(view, R.id.pricing, "field 'pricing'");
    view = finder.findRequiredView(source, R.id.bottomAlways, "field 'bottomAlways' and method 'bottomAlways'");
    target.bottomAlways = finder.castView(view, R.id.bottomAlways, "field 'bottomAlways'");
    // The view is kept on the unbinder so unbind can remove this listener later without going
    // through the activity's field.
    unbinder.bottomAlwaysView = view;
    // The debouncing listener drops a click that comes right after another one, so a fast double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bottomAlways(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rrloadInfo, "field 'rrloadInfo'");
    target.rrloadInfo = finder.castView(view, R.id.rrloadInfo, "field 'rrloadInfo'");
    view = finder.findRequiredView(source, R.id.btnUpgrade, "field 'btnUpgrade' and method 'btnUpgrade'");
    target.btnUpgrade = finder.castView(view, R.id.btnUpgrade, "field 'btnUpgrade'");
    unbinder.btnUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnUpgrade(p0);
      }
    });
    // The back and yearly-label views have no field on the activity, so the unbinder's saved
    // reference is the only way to clear their listeners.
    view = finder.findRequiredView(source, R.id.imageButtonBack, "method 'imageButtonBack'");
    unbinder.imageButtonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageButtonBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.labelYearly, "method 'labelYearly'");
    unbinder.labelYearlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.labelYearly(p0);
      }
    });
    // The caller must keep this unbinder and call unbind once, when the activity's views are being
    // released.
    return unbinder;
  }

  /**
   * A binder for a subclass can override this to return its own unbinder that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus the four views that got click listeners, which are all the state unbind
   * needs.
   */
  protected static class InnerUnbinder<T extends PlanAndPricingActivity> implements Unbinder {
    private T target;

    View bottomAlwaysView;

    View btnUpgradeView;

    View imageButtonBackView;

    View labelYearlyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null afterwards makes a second call throw instead of clearing views that
     * have already been released.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed before the matching field is nulled, so the click views no longer
     * point back into the activity.
     */
    protected void unbind(T target) {
      target.tvSocialAccountNumber = null;
      target.tvSocialAccountNumber1 = null;
      target.spinnerTimeZone = null;
      target.tvpricing = null;
      target.tvusd = null;
      target.pricing = null;
      bottomAlwaysView.setOnClickListener(null);
      target.bottomAlways = null;
      target.rrloadInfo = null;
      btnUpgradeView.setOnClickListener(null);
      target.btnUpgrade = null;
      imageButtonBackView.setOnClickListener(null);
      labelYearlyView.setOnClickListener(null);
    }
  }
}
