package com.meldedex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.meldedex.cbt.R;
import com.meldedex.tasks.UserLoginTask;

/**
 * The sign-in form, opened from the welcome header. User name or e-mail and password go to
 * UserLoginTask, which stores the user and opens the dashboard.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText usernameField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameField = (EditText) findViewById(R.id.usernameEditText);
        passwordField = (EditText) findViewById(R.id.passwordEditText);
    }

    public void signIn(View view) {
        new UserLoginTask(this, usernameField.getText().toString(), passwordField.getText().toString()).execute((Void) null);
    }
}
