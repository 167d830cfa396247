package com.fenvedor.postcron.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayout(), container, false);
        // Not unbound when the view goes: answers to requests still in flight may reach the fields.
        ButterKnife.bind(this, view);
        return view;
    }

    protected abstract int getFragmentLayout();
}
