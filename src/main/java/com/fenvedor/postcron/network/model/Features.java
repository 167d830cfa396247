/*
 * Maps plan limits from JSON through Gson: counts for team members, daily posts and accounts, plus
 * a watermark flag. Each field is bound to a snake_case key by @SerializedName and held in a boxed
 * type, so absent keys read back as null.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Features {

    @SerializedName("team_members_limit")
    @Expose
    private Integer teamMembersLimit;
    @SerializedName("daily_posts_limit")
    @Expose
    private Integer dailyPostsLimit;
    /**
     * Boolean rather than boolean, so callers must check for null before using it in a condition.
     */
    @SerializedName("watermark_enabled")
    @Expose
    private Boolean watermarkEnabled;
    @SerializedName("accounts_limit")
    @Expose
    private Integer accountsLimit;

    /**
     * @return The accountsLimit
     */
    public Integer getAccountsLimit() {
        return accountsLimit;
    }

    /**
     * @param accountsLimit The accounts_limit
     */
    public void setAccountsLimit(Integer accountsLimit) {
        this.accountsLimit = accountsLimit;
    }

    /**
     * @return The teamMembersLimit
     */
    public Integer getTeamMembersLimit() {
        return teamMembersLimit;
    }

    /**
     * @param teamMembersLimit The team_members_limit
     */
    public void setTeamMembersLimit(Integer teamMembersLimit) {
        this.teamMembersLimit = teamMembersLimit;
    }

    /**
     * @return The dailyPostsLimit
     */
    public Integer getDailyPostsLimit() {
        return dailyPostsLimit;
    }

    /**
     * @param dailyPostsLimit The daily_posts_limit
     */
    public void setDailyPostsLimit(Integer dailyPostsLimit) {
        this.dailyPostsLimit = dailyPostsLimit;
    }

    /**
     * @return The watermarkEnabled
     */
    public Boolean getWatermarkEnabled() {
        return watermarkEnabled;
    }

    /**
     * @param watermarkEnabled The watermark_enabled
     */
    public void setWatermarkEnabled(Boolean watermarkEnabled) {
        this.watermarkEnabled = watermarkEnabled;
    }

}
