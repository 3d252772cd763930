/*
 * Sets up an input screen in a fixed order. The subclass inflates the view and the Unbinder is
 * kept; after that, onViewCreated calls setupToolbar, observeModel and setupControlFlow, so each
 * of these can rely on the bound fields.
 */
package com.mobile.android.infocert.util.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Input screen: inflates the subclass's view, binds it with ButterKnife, then sets up the toolbar,
 * the model observers and the input flow.
 */
public abstract class BaseInputNoToolbarFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getFragmentView(inflater, container);
        // The Unbinder is kept so onDestroyView can clear the bound fields; otherwise the fragment
        // would keep views of a destroyed layout while it stays alive.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        observeModel();
        setupControlFlow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected abstract View getFragmentView(LayoutInflater inflater, ViewGroup container);

    /**
     * setupToolbar and inputEdited do nothing by default, and subclasses override only the ones
     * they need.
     */
    protected void setupToolbar() {
    }

    protected abstract void observeModel();

    protected abstract void setupControlFlow();

    protected void inputEdited() {
    }
}
