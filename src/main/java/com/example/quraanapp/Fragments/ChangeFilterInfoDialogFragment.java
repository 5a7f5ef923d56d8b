/*
 * Shows an information dialog, inflated from its layout, that closes when OK is tapped. When the
 * arguments hold fullScreen set to true, onCreate switches to a full-screen theme with no title
 * bar; setStyle has to run there, before the dialog is created, for the style to take effect.
 */
package com.example.quraanapp.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.quraanapp.R;

public class ChangeFilterInfoDialogFragment extends DialogFragment {

    Button buttonOK;
    private static final String TAG = "TIMER_FRAGMENT";
    private Context context;

    public ChangeFilterInfoDialogFragment() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_change_filter_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buttonOK = view.findViewById(R.id.btn_ok);

        // OK only closes the dialog; nothing is passed back to the caller.
        buttonOK.setOnClickListener(view1 -> {
            dismiss();
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments, or arguments without the fullScreen key, both give false, since
        // getBoolean defaults to false.
        boolean fullScreen = getArguments() != null ? getArguments().getBoolean("fullScreen") : false;
        if (fullScreen)
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
