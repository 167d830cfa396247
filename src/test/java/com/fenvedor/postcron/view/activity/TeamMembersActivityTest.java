/*
 * Robolectric tests for TeamMembersActivity, opened from the menu, with api.login choosing which
 * user and plan are signed in. Section 0 of the list holds the people the signed-in user invited,
 * and section 1 holds the teams that user was invited to. In section 1 the email shown is the
 * inviter's. Tests invite by email, remove members after a confirm dialog, leave teams without
 * one, and check the result by opening the screen again so the list reloads from the API.
 */
package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.util.HeaderListView;
import com.fenvedor.postcron.view.adapters.ListTeamMembersAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeamMembersActivityTest {
    /**
     * A new StandIn for each test, ended in stop().
     */
    private final StandIn api = new StandIn();

    @After
    public void stop() {
        api.stop();
    }

    private TeamMembersActivity open() {
        // Waits until rrloadInfo hides, which is when the first load has finished.
        final TeamMembersActivity activity = StandIn.fromMenu(R.id.menu_team_members, TeamMembersActivity.class);
        StandIn.await(() -> activity.findViewById(R.id.rrloadInfo).getVisibility() == View.GONE);
        return activity;
    }

    private static ListTeamMembersAdapter adapter(TeamMembersActivity activity) {
        // HeaderListView wraps a plain ListView, and that inner list holds the section adapter.
        return (ListTeamMembersAdapter) ((HeaderListView) activity.findViewById(R.id.listTeamMembers)).getListView().getAdapter();
    }

    private static View row(TeamMembersActivity activity, int section) {
        ListView list = ((HeaderListView) activity.findViewById(R.id.listTeamMembers)).getListView();
        // Builds a new view for the first row of a section, with no view to reuse, so the result
        // is never a recycled view.
        return adapter(activity).getRowView(section, 0, null, list);
    }

    /**
     * Types the email, taps invite, and waits for the loader to hide before returning.
     */
    private static void invite(TeamMembersActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.editTextInviteEmail)).setText(email);
        StandIn.click(activity.findViewById(R.id.buttonInvite));
        StandIn.await(() -> activity.findViewById(R.id.rrloadInfo).getVisibility() == View.GONE);
    }

    @Test
    public void invitesRemovesAndLeaves() {
        // Logging in the invitee first creates that account, so its name can show on the row. The
        // last login leaves the inviter signed in, on plan 3.
        api.login("facebook", "fb-token-ben", 1);
        api.login("facebook", "fb-token-ana", 3);
        TeamMembersActivity activity = open();
        invite(activity, "ben@example.com");
        invite(activity, "cleo@example.com");
        assertEquals(2, adapter(activity).numberOfRows(0));
        assertEquals("Ben Ortiz", ((TextView) row(activity, 0).findViewById(R.id.textViewName)).getText().toString());

        // Removing someone you invited asks for confirmation first. Opening the screen again
        // checks that the API kept the removal.
        StandIn.click(row(activity, 0).findViewById(R.id.imageViewTacho));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmOK));
        StandIn.await(() -> adapter(activity).numberOfRows(0) == 1);
        assertEquals(1, adapter(open()).numberOfRows(0));

        // The same person is invited again. After switching to that account, the one row in
        // section 1 shows the inviter's email.
        invite(activity, "ben@example.com");
        api.login("facebook", "fb-token-ben", 1);
        TeamMembersActivity ben = open();
        assertEquals("ana@example.com", ((TextView) row(ben, 1).findViewById(R.id.textViewEmail)).getText().toString());
        // Leaving a team happens at once, with no confirm dialog.
        StandIn.click(row(ben, 1).findViewById(R.id.imageViewTacho));
        StandIn.await(() -> adapter(ben).numberOfRows(1) == 0);
        assertEquals(0, adapter(open()).numberOfRows(1));
    }

    @Test
    public void removalsAndLeavesAnsweredLaterTakeTheirOwnRows() {
        api.login("facebook", "fb-token-ben", 1);
        // A second inviter, a separate Twitter login, adds the same person, so that person later
        // belongs to two teams.
        api.login("twitter", "tw-token-ana", 3);
        TeamMembersActivity other = open();
        invite(other, "ben@example.com");
        api.login("facebook", "fb-token-ana", 3);
        TeamMembersActivity activity = open();
        invite(activity, "ben@example.com");
        invite(activity, "cleo@example.com");
        ListView list = ((HeaderListView) activity.findViewById(R.id.listTeamMembers)).getListView();
        // Both row views are built before anything changes. Using performClick with no wait in
        // between starts the second removal while the first may still be pending, and both must
        // still be removed.
        View ben = adapter(activity).getRowView(0, 0, null, list), cleo = adapter(activity).getRowView(0, 1, null, list);
        ben.findViewById(R.id.imageViewTacho).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmOK).performClick();
        cleo.findViewById(R.id.imageViewTacho).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmOK).performClick();
        StandIn.await(() -> adapter(activity).numberOfRows(0) == 0);

        invite(activity, "ben@example.com");
        api.login("facebook", "fb-token-ben", 1);
        TeamMembersActivity teams = open();
        list = ((HeaderListView) teams.findViewById(R.id.listTeamMembers)).getListView();
        // The invitee's two team rows are likewise tapped back to back, and both leaves must go
        // through.
        View first = adapter(teams).getRowView(1, 0, null, list), second = adapter(teams).getRowView(1, 1, null, list);
        first.findViewById(R.id.imageViewTacho).performClick();
        second.findViewById(R.id.imageViewTacho).performClick();
        StandIn.await(() -> adapter(teams).numberOfRows(1) == 0);
    }

    @Test
    public void inviteOverThePlanLimitShowsError() {
        // On plan 1 the invite is refused with the team-limit dialog, and no row is added.
        api.login("facebook", "fb-token-ana", 1);
        TeamMembersActivity activity = open();
        invite(activity, "ben@example.com");
        assertEquals(activity.getString(R.string.error_limit_team_members),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialog)).getText().toString());
        assertEquals(0, adapter(activity).numberOfRows(0));
    }
}
