/*
 * Empty support-library Fragment whose only member is a public no-argument constructor.
 */
package com.fenvedor.postcron.view.fragment;

import android.support.v4.app.Fragment;

public class ConteinerFragment extends Fragment {

    public ConteinerFragment() {}

}
