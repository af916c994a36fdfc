package com.tornerix.android.tv.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import sheets.SheetFragment;

/** Bottom-sheet dialog built from a view binding: getBinding makes the view, then initView and initEvent run; T runs once when it closes. */
public abstract class BaseDialog extends SheetFragment {
    public abstract ViewBinding getBinding(LayoutInflater inflater, ViewGroup container);

    public void initView() {
    }

    public void initEvent() {
    }

    public void T() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getBinding(inflater, container).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView();
        initEvent();
    }

    @Override
    public void u0() {
        boolean shown = t;
        super.u0();
        if (shown) T();
    }
}
