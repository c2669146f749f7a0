/*
 * Asks the user for a name in an alert dialog with one text field, and OK stores the text in the
 * default shared preferences under "pref_name" before telling the hosting activity through
 * NameListener. The host is picked up in onAttach. getName reads the field directly, so it only
 * has a value once onCreateDialog has built the view.
 */
package com.zendafen.biblechart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import dialog.ThemedDialogFragment;

public class NameDialogFragment extends ThemedDialogFragment {
    private EditText nameInput;
    private NameListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        nameInput = new EditText(getActivity());

        Dialog dialog = new AlertDialog.Builder(getActivity())
            .setMessage(R.string.name_prompt)
            .setView(nameInput)
            .setPositiveButton(android.R.string.ok, (DialogInterface dialogInterface, int i) -> {
                String name = nameInput.getText().toString();
                // The value is saved before the listener runs, so a host reading the preference in
                // onNameSet already sees the new value in memory.
                saveName(name);
                if (listener != null) {
                    listener.onNameSet(this);
                }
            }).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        return dialog;
    }

    private void saveName(String name) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        preferences.putString("pref_name", name);
        // apply writes to disk asynchronously, but the in-memory value changes at once.
        preferences.apply();
    }

    public String getName() {
        // Null until onCreateDialog has run.
        if (nameInput == null) {
            return null;
        }
        return nameInput.getText().toString();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (NameListener)context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public interface NameListener {
        void onNameSet(NameDialogFragment dialog);
    }
}
