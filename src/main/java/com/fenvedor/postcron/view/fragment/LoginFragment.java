/*
 * Supplies fragment_login to BaseFragment as its layout. When the view is created, it sets the
 * host activity's window to fullscreen, runs the base onViewCreated and then calls
 * initializePager.
 */
package com.fenvedor.postcron.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.fenvedor.postcron.R;

public class LoginFragment extends BaseFragment {

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // The fullscreen flag is set before the base onViewCreated runs and applies to the whole
        // activity window, so it persists after this fragment leaves.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onViewCreated(view, savedInstanceState);
        initializePager();
    }

    private void initializePager() {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_login;
    }

}
