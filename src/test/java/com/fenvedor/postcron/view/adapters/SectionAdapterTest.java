/*
 * Tests SectionAdapter's mapping of flat list positions onto sections and rows, using a small
 * subclass with three sections. It checks the counts, the items, which positions are enabled and
 * the view types, and that counts change after the data changes and the adapter is notified. It
 * also checks that HeaderListView passes taps on rows to onRowItemClick with their section and
 * row, and does not pass on taps on headers.
 */
package com.fenvedor.postcron.view.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvedor.postcron.util.HeaderListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionAdapterTest {

    /**
     * Section 0: header + rows a, b; section 1: header, no rows; section 2: no header, row c.
     * Like ListTeamMembersAdapter, it has two header types.
     */
    static class Adapter extends SectionAdapter {
        /**
         * The outer list can be changed so a test can swap one section's rows. The Arrays.asList
         * rows have a fixed size.
         */
        final List<List<String>> rows = new ArrayList<>(Arrays.asList(
                Arrays.asList("a", "b"), new ArrayList<String>(), Arrays.asList("c")));
        /**
         * Each row tap is logged as "section:row".
         */
        final List<String> clicks = new ArrayList<>();

        @Override public int numberOfSections() { return rows.size(); }
        @Override public int numberOfRows(int section) { return rows.get(section).size(); }
        @Override public Object getRowItem(int section, int row) { return rows.get(section).get(row); }
        /**
         * Sections 0 and 1 have headers, and section 2 has none.
         */
        @Override public boolean hasSectionHeaderView(int section) { return section < 2; }
        @Override public int getSectionHeaderViewTypeCount() { return 2; }
        /**
         * Section 0's header has type 0 and section 1's has type 1.
         */
        @Override public int getSectionHeaderItemViewType(int section) { return section == 0 ? 0 : 1; }

        @Override
        public View getRowView(int section, int row, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(rows.get(section).get(row));
            return view;
        }

        @Override
        public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
            clicks.add(section + ":" + row);
        }
    }

    @Test
    public void positionsRunSectionBySectionWithHeadersFirst() {
        Adapter adapter = new Adapter();
        // header0, a, b, header1, c
        assertEquals(5, adapter.getCount());
        // Header positions have no item and cannot be enabled.
        assertNull(adapter.getItem(0));
        assertEquals("a", adapter.getItem(1));
        assertEquals("b", adapter.getItem(2));
        assertNull(adapter.getItem(3));
        assertEquals("c", adapter.getItem(4));

        assertFalse(adapter.isEnabled(0));
        assertTrue(adapter.isEnabled(2));
        assertFalse(adapter.isEnabled(3));
        assertTrue(adapter.isEnabled(4));

        // Two header types plus one row type make 3. Rows take type 0 and each header type moves
        // up by one: section 0's header goes from 0 to 1, and section 1's from 1 to 2.
        assertEquals(3, adapter.getViewTypeCount());
        assertEquals(0, adapter.getItemViewType(4));
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(3));
    }

    @Test
    public void countsFollowTheData() {
        Adapter adapter = new Adapter();
        // Section 1 gets row "d", and after notifyDataSetChanged the positions become h0, a, b,
        // h1, d, c, six in all.
        adapter.rows.set(1, Arrays.asList("d"));
        adapter.notifyDataSetChanged();
        assertEquals(6, adapter.getCount());
        assertEquals("d", adapter.getItem(4));
        assertEquals("c", adapter.getItem(5));
    }

    @Test
    public void headerListViewSendsRowTapsOnly() {
        Adapter adapter = new Adapter();
        HeaderListView headerListView = new HeaderListView(RuntimeEnvironment.getApplication());
        headerListView.setAdapter(adapter);
        ListView list = headerListView.getListView();

        for (int position = 0; position < adapter.getCount(); position++) {
            // Each position, headers included, gets its own view and is clicked.
            View cell = adapter.getView(position, null, list);
            list.performItemClick(cell, position, adapter.getItemId(position));
        }

        // Only positions 1, 2 and 4 are rows, giving 0:0, 0:1 and 2:0.
        assertEquals(Arrays.asList("0:0", "0:1", "2:0"), adapter.clicks);
    }
}
