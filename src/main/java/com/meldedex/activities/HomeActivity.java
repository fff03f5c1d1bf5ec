/*
 * Replaces the action bar title with the subclass's header layout and wires its sign-in and
 * sign-up buttons to LoginActivity and RegisterActivity.
 */
package com.meldedex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.meldedex.cbt.R;

/**
 * Base of WelcomeActivity. Shows the subclass's headerLayout as the
 * action bar; the welcome header leads to sign-in (LoginActivity) and sign-up (RegisterActivity).
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Layout resource id of the header. A subclass must set it before calling super.onCreate,
     * because setCustomView reads it there.
     */
    protected int headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must give this screen an action bar; without one, getSupportActionBar returns
        // null.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(headerLayout);
        // The buttons are looked up in the inflated header view, not in the activity's content
        // view.
        View header = actionBar.getCustomView();
        header.findViewById(R.id.signInButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            }
        });
        header.findViewById(R.id.signUpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, RegisterActivity.class));
            }
        });
    }
}
