/*
 * Shows the onboarding layout and waits for a tap on its get_started button.
 */
package com.garvalix.tmbengalitranslation;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First-run welcome page; its button opens MainActivity and closes this page.
 */
public class OnBoardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        findViewById(R.id.get_started).setOnClickListener(view -> {
            startActivity(new Intent(OnBoardingActivity.this, MainActivity.class));
            // Finishing this activity removes it from the back stack, so pressing back in
            // MainActivity does not return here.
            finish();
        });
    }
}
