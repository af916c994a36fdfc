/*
 * Handles clicks in an input dialog held by a CodeDialogHolder. A which of 0 saves the typed text,
 * 1 only closes the dialog, and any other value copies a preset from UserAgents into the field.
 */
package com.tornerix.android.tv.ui.dialog;

import android.content.DialogInterface;

import com.github.catvod.utils.Prefs;
import com.google.android.material.textfield.TextInputEditText;

import bindings.InputBinding;
import app.drm.CodeDialogHolder;
import settings.AdvancedFragment;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final CodeDialogHolder owner;

    public InputDialogClickListener(CodeDialogHolder owner, int which) {
        this.which = which;this.owner=owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {switch(this.which){case 0:{
                // The trimmed text is shown in the AdvancedFragment's uaText and stored through
                // Prefs.put together with the literal "ua", then the dialog closes.
                final String string = ((InputBinding) owner.binding).input.getText().toString().trim();((AdvancedFragment) owner.fragment).binding.uaText.setText(string);Prefs.put(string,"ua");dialog.dismiss();
                break;
            }case 1:{
                dialog.dismiss();
                break;
            }default:{
                // Here button is the list position the dialog reports. For example, 2 puts
                // UserAgents.get(2) in the field with the cursor after its last character; only
                // position 0 also requests focus.
                final String value = UserAgents.get(button);final InputBinding binding = (InputBinding) owner.binding;binding.input.setText(value);final TextInputEditText input = binding.input;input.setSelection(value.length());if(button==0)input.requestFocus();dialog.dismiss();}
        }
    }
}
