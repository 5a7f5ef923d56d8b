package com.example.quraanapp.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.quraanapp.Fragments.Settings.LanguageSelectionFragment;

/**
 * Hosts the language list on a screen of its own. Choosing a language saves it and restarts the
 * app (done by LanguageSelectionFragment).
 */
public class LanguageSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LanguageSelectionFragment(), "LanguageSelectionFragment")
                    .commit();
        }
    }
}
