/*
 * Bottom sheet that shows the text form of detail in a single padded TextView; detail must be set
 * before the view is built.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import model.Detail;

/** Sheet showing a title's details. */
public final class DetailDialog extends BaseDialog {
    public Detail detail;

    @Override
    public ViewBinding getBinding(LayoutInflater inflater, ViewGroup container) {
        TextView view = new TextView(inflater.getContext());
        view.setPadding(32, 32, 32, 32);
        // String.valueOf gives "null" instead of throwing if detail was never set.
        view.setText(String.valueOf(detail));
        return () -> view;
    }
}
