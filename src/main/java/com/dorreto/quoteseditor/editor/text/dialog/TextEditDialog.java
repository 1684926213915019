/*
 * Dialog for editing a text, with a single EditText and a Done button. Every change in the field
 * goes straight to the host activity, so no result is kept in the dialog.
 */
package com.dorreto.quoteseditor.editor.text.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

/**
 * Edits a text; every change is told to the host activity, a TextEditListener.
 */
public class TextEditDialog extends DialogFragment {

    public interface TextEditListener {
        void textChanged(String text);
    }

    public static TextEditDialog newInstance(String text) {
        TextEditDialog dialog = new TextEditDialog();
        Bundle args = new Bundle();
        // The text is kept in the arguments, so the dialog can build its field again if it is
        // recreated.
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText editText = new EditText(getActivity());
        // Views without an id do not have their state saved.
        editText.setId(android.R.id.edit);
        // Set before the watcher is added, so the starting text is not reported as a change.
        editText.setText(getArguments().getString("text"));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TextEditListener) getActivity()).textChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A null click listener is enough: the button just closes the dialog, since the changes
        // have already been passed on.
        return new AlertDialog.Builder(getActivity()).setView(editText).setPositiveButton("Done", null).create();
    }
}
