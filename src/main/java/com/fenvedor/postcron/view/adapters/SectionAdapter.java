package com.fenvedor.postcron.view.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Base of the sectioned lists. Positions run section by section: a header cell when
 * hasSectionHeaderView(section) is true (also for a section without rows), then the section's
 * rows. Header cells are not enabled, so taps reach onRowItemClick for rows only. Counts are read
 * from the subclass on every call, so they follow the data after notifyDataSetChanged(). Works as
 * the adapter of a plain ListView; HeaderListView also routes row taps to onRowItemClick.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private static final int ROW_VIEW_TYPE_COUNT = 1;

    public SectionAdapter() {
    }

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract Object getRowItem(int section, int row);

    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    /**
     * Only asked for sections whose hasSectionHeaderView is true; the default is an empty cell.
     */
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(parent.getContext());
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    /**
     * From 0 to getSectionHeaderViewTypeCount() - 1.
     */
    public int getSectionHeaderItemViewType(int section) {
        return 0;
    }

    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    /**
     * {section, row} of a position, row -1 for a header; {-1, -1} outside the list.
     */
    private int[] locate(int position) {
        if (position >= 0) {
            int first = 0;
            int sections = numberOfSections();
            for (int section = 0; section < sections; section++) {
                if (hasSectionHeaderView(section)) {
                    if (position == first) {
                        return new int[]{section, -1};
                    }
                    first++;
                }
                int rows = numberOfRows(section);
                if (position < first + rows) {
                    return new int[]{section, position - first};
                }
                first += rows;
            }
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getCount() {
        int count = 0;
        int sections = numberOfSections();
        for (int section = 0; section < sections; section++) {
            if (hasSectionHeaderView(section)) {
                count++;
            }
            count += numberOfRows(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] place = locate(position);
        return place[1] >= 0 ? getRowItem(place[0], place[1]) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] place = locate(position);
        if (place[1] == -1) {
            return getSectionHeaderView(place[0], convertView, parent);
        }
        return getRowView(place[0], place[1], convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return ROW_VIEW_TYPE_COUNT + getSectionHeaderViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        if (place[1] == -1) {
            return ROW_VIEW_TYPE_COUNT + getSectionHeaderItemViewType(place[0]);
        }
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return locate(position)[1] >= 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] place = locate(position);
        if (place[1] >= 0) {
            onRowItemClick(parent, view, place[0], place[1], id);
        }
    }
}
