/*
 * Shows team entries in two sections, each with its own header: entries of type 0 go to the first
 * section and every other type to the second. The constructor splits the given list once into two
 * lists, and the section callbacks read row counts and items only from those lists. Each row's
 * icon sends the entry's id and the session token to the server. On success the entry is removed
 * from its section list and the list is refreshed, so the two split lists are the adapter's live
 * state.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.view.control.TeamMemberObject;

import java.util.ArrayList;

public class ListTeamMembersAdapter extends SectionAdapter {

	private final String TAG = ListTeamMembersAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Kept as given; after the constructor splits it, the sections never read it again.
	 */
	private ArrayList<TeamMemberObject> items;
	/**
	 * Rows of the first section. They are the same objects as in items, but removing one here
	 * leaves items unchanged.
	 */
	ArrayList<TeamMemberObject> auxTeamMember = new ArrayList<TeamMemberObject>();
	/**
	 * Rows of the second section: every entry whose type is not 0.
	 */
	ArrayList<TeamMemberObject> auxTeams = new ArrayList<TeamMemberObject>();

	public ListTeamMembersAdapter(Context context,
			ArrayList<TeamMemberObject> items) {
		super();
		this.context = context;
		this.items = items;

		// Example: types 0, 1, 0 give two rows in section 0 and one in section 1, and each section
		// keeps the input order.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getType() == 0) {
				auxTeamMember.add(items.get(i));
			} else {
				auxTeams.add(items.get(i));
			}
		}
	}

	@Override
	public int numberOfSections() {
		// Stays at two even when a section list is empty, so that section still shows its header
		// with no rows under it.
		return 2;
	}

	@Override
	public boolean hasSectionHeaderView(int section) {

		boolean hasSectionHeaderView = false;
		// Both sections have a header
		if (section == 0) {
			hasSectionHeaderView = true;
		} else if (section == 1) {
			hasSectionHeaderView = true;
		}
		return hasSectionHeaderView;
	}

	@Override
	public int numberOfRows(int section) {
		// Starts at zero so any section other than 0 or 1 reports no rows.
		int rowcount = 0;
		// Row count per section
		if (section == 0) {
			rowcount = auxTeamMember.size();
		} else if (section == 1) {
			rowcount = auxTeams.size();
		}
		return rowcount;
	}

	@Override
	public Object getRowItem(int section, int row) {
		// Stays null for a section other than 0 or 1. A row index past the section list's size
		// throws from get.
		Object rowItem = null;
		// Item for first section
		if (section == 0) {
			rowItem = auxTeamMember.get(row);
		} else if (section == 1) {
			rowItem = auxTeams.get(row);
		}
		return rowItem;
	}

	@Override
	public long getItemId(int position) {
		// Ids follow position, so after a removal the rows below take over the ids of the rows
		// above them.
		return position;
	}

	@Override
	public int getSectionHeaderViewTypeCount() {
		
		// One header layout per section, matching the two values returned by
		// getSectionHeaderItemViewType.
		return 2;
	}

	@Override
	public int getSectionHeaderItemViewType(int section) {
		
		// Any section other than 0 gets header type 1.
		return section == 0 ? 0 : 1;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		View rowView = null;
		// Each call inflates a new header and ignores convertView.
		if (getSectionHeaderItemViewType(section) == 0) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rowView = inflater.inflate(R.layout.header_listed_team_members,parent, false);
		}else{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rowView = inflater.inflate(R.layout.header_areyoupart_team_members,	parent, false);
		}
		return rowView;
	}

	@Override
	public View getRowView(int section, int row, View convertView,
			ViewGroup parent) {

		// Every call inflates a fresh row, so the tag and listener set below belong only to the
		// view returned now. For a section other than 0 or 1, the incoming convertView is returned
		// unchanged.
		if (section == 0) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_team_members, parent,
					false);

			TextView textViewName = (TextView) convertView
					.findViewById(R.id.textViewName);
			textViewName.setText(auxTeamMember.get(row).getFirstName() + " "
					+ auxTeamMember.get(row).getLastName());

			TextView textViewEmail = (TextView) convertView
					.findViewById(R.id.textViewEmail);
			textViewEmail.setText(auxTeamMember.get(row).getEmail());

			ImageView imageViewTacho = (ImageView) convertView
					.findViewById(R.id.imageViewTacho);
			imageViewTacho.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.tacho));
			// The tag holds the member id and the row index as they were at bind time. The id goes
			// to the server; after success the member bound here is removed, wherever it now is.
			final TeamMemberObject member = auxTeamMember.get(row);
			MyTag myTag = new MyTag(auxTeamMember.get(row).getId(), row);
			imageViewTacho.setTag(myTag);
			imageViewTacho.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final MyTag myTag = (MyTag) v.getTag();

					// The delete is sent only after the user confirms in this dialog; cancel just
					// closes it and sends nothing.
					final MaterialDialog dialog = new MaterialDialog.Builder(
							context).customView(R.layout.dialog_confirm, true)
							.build();
					dialog.show();
					TextView textViewConfirm = (TextView) dialog
							.getCustomView().findViewById(R.id.textViewConfirm);
					textViewConfirm
							.setText(R.string.would_you_like_to_delete_this_credit_team_member);
					Button buttonConfirmCancel = (Button) dialog
							.getCustomView().findViewById(
									R.id.buttonConfirmCancel);
					buttonConfirmCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					Button buttonConfirmOK = (Button) dialog.getCustomView()
							.findViewById(R.id.buttonConfirmOK);
					buttonConfirmOK.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							DataSourceFactory.getInstance()
									.deleteTeamMembers(
											myTag.getId(),
											Authentication.getInstance()
													.getToken(),
											new ApiCallBack() {
												@Override
												public void success(
														Object response) {
													Log.d(TAG, response
															.toString());
													deleteTeam(member);
												}

												// On failure the row stays and only the response is
												// logged.
												@Override
												public void failure(
														Object response) {
													Log.e(TAG,
															response.toString());
												}
											});

						}
					});

				}
			});

		} else if (section == 1) {
			// Logs the entry each time its row is bound.
			Log.d(TAG, auxTeams.get(row).toString());
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_team_members, parent,
					false);

			TextView textViewName = (TextView) convertView
					.findViewById(R.id.textViewName);
			textViewName.setText(auxTeams.get(row).getFirstName() + " "
					+ auxTeams.get(row).getLastName());

			TextView textViewEmail = (TextView) convertView
					.findViewById(R.id.textViewEmail);
			textViewEmail.setText(auxTeams.get(row).getEmail());

			ImageView imageViewTacho = (ImageView) convertView
					.findViewById(R.id.imageViewTacho);
			// The second section uses a different icon and, unlike the first, acts on the first
			// tap with no confirmation.
			imageViewTacho.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.afuera));
			// Captured so that the success callback removes this exact entry, even if rows shift
			// before the reply arrives.
			final TeamMemberObject team = auxTeams.get(row);
			MyTag myTag = new MyTag(auxTeams.get(row).getId(), row);
			imageViewTacho.setTag(myTag);
			imageViewTacho.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final MyTag myTag = (MyTag) v.getTag();

					// Sends the entry id with the current token. On failure the row stays and only
					// a log line is written.
					DataSourceFactory.getInstance()
							.outTeamMember(
									myTag.getId(),
									Authentication.getInstance()
											.getToken(),
									new ApiCallBack() {
										@Override
										public void success(
												Object response) {
											Log.d(TAG, response
													.toString());
											leaveTeam(team);
										}

										@Override
										public void failure(
												Object response) {
											Log.e(TAG,
													response.toString());
										}
									});

				}
			});

		}

		return convertView;
	}

	/**
	 * Removes the first element equal to member from section 0 and refreshes, so numberOfRows
	 * drops by one. If no element is equal, the list is unchanged but the refresh still runs.
	 */
	private void deleteTeam(TeamMemberObject member) {
				
		auxTeamMember.remove(member);
		notifyDataSetChanged();
	}
	
	/**
	 * Does the same for section 1: removes the first equal element, then refreshes.
	 */
	private void leaveTeam(TeamMemberObject team) {
		
		auxTeams.remove(team);
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the id to send and the row index at bind time; the click handlers read only the id.
	 */
	private class MyTag {
		private String id;
		private int index;

		MyTag(String id, int index) {
			this.id = id;
			this.index = index;
		}

		public String getId() {
			return id;
		}

		public int getIndex() {
			return index;
		}

	}

	@Override
	public void onRowItemClick(AdapterView<?> parent, View view, int section,
			int row, long id) {

		// Only delegates, so a row tap does nothing beyond what the base class does.
		super.onRowItemClick(parent, view, section, row, id);
	}
}
