/*
 * Builds its whole view in code, with no layout file: one full-screen, centred TextView whose tap
 * opens an e-mail intent.
 */
package com.example.quraanapp.Fragments.Settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.quraanapp.R;

/**
 * Shows the app's contact e-mail address; tapping it opens an e-mail app addressed to it.
 */
public class ContactUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView textViewEmail = new TextView(getActivity());
        textViewEmail.setText(getString(R.string.app_email));
        textViewEmail.setGravity(Gravity.CENTER);
        textViewEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Drawn over the screen below it, so it takes the theme's background.
        TypedValue background = new TypedValue();
        // The theme's colorBackground resolves to a colour value, which is read from data.
        getActivity().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        textViewEmail.setBackgroundColor(background.data);
        textViewEmail.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        textViewEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto: URI is answered only by apps that handle mailto
                // links, not by general share targets.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" + getString(R.string.app_email)));
                // The subject is prefilled with the app name; the address comes from the same
                // string shown on screen.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The chooser asks which e-mail app to use each time, even if one is set as
                // default.
                startActivity(Intent.createChooser(emailIntent, "Send Email:"));
            }
        });
        return textViewEmail;
    }
}
