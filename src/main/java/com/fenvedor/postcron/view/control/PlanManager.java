/*
 * A singleton that holds the most recent list of Plan objects given to setResultPlans.
 */
package com.fenvedor.postcron.view.control;

import com.fenvedor.postcron.network.model.Plan;

import java.util.List;

public class PlanManager {
    private static PlanManager ourInstance = new PlanManager();

    public static PlanManager getInstance() {
        return ourInstance;
    }

    /**
     * Null until setResultPlans is called; the list is kept by reference, so later changes by the
     * caller show here.
     */
    private List<Plan> resultPlans;

    private PlanManager() {
    }

    public List<Plan> getResultPlans() {
        return resultPlans;
    }

    public void setResultPlans(List<Plan> resultPlans) {
        this.resultPlans = resultPlans;
    }
}
