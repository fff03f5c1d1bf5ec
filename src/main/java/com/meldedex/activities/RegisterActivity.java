/*
 * Collects a new user's details, checks them with Saripaar field annotations, and starts a
 * background registration task when every check passes. The registerUser button handler only asks
 * the validator to run; the outcome comes back through onValidationSucceeded or
 * onValidationFailed. The toolbar's up button returns to the dashboard when a session user exists
 * and to the welcome screen otherwise.
 */
package com.meldedex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.UserModel;
import com.meldedex.services.UserSession;
import com.meldedex.tasks.UserRegisterTask;

import java.util.List;

/**
 * The validator reads the annotations on these fields, so each annotated field must be assigned in
 * onCreate before validate is called.
 */
public class RegisterActivity extends AppCompatActivity implements Validator.ValidationListener {
    UserRegisterTask registerTask;
    @NotEmpty
    EditText firstNameField;
    @NotEmpty
    EditText lastNameField;
    @NotEmpty
    EditText displayNameField;
    @Email
    @NotEmpty
    EditText emailField;
    @NotEmpty
    EditText phoneField;
    @NotEmpty
    EditText usernameField;
    /**
     * At least 4 characters, with no rule on which kinds of characters.
     */
    @Password(min=4, scheme = Password.Scheme.ANY)
    EditText passwordField;
    @ConfirmPassword
    EditText confirmPasswordField;

    Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Listener set to this activity, so results arrive in the two validation callbacks below.
        validator = new Validator(this);
        validator.setValidationListener(this);

        firstNameField = (EditText) findViewById(R.id.firstNameEditText);
        lastNameField = (EditText) findViewById(R.id.lastNameEditText);
        displayNameField = (EditText) findViewById(R.id.displayNameEditText);
        emailField = (EditText) findViewById(R.id.emailEditText);
        phoneField = (EditText) findViewById(R.id.phoneEditText);
        usernameField = (EditText) findViewById(R.id.usernameEditText);
        passwordField = (EditText) findViewById(R.id.passwordEditText);
        confirmPasswordField = (EditText) findViewById(R.id.confirmPasswordEditText);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Chooses the up target by whether a user is logged in rather than by the back
                // stack.
                if(UserSession.getInstance().hasUser())
                    intent = new Intent(this, DashboardActivity.class);
                else
                    intent = new Intent(this, WelcomeActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Button click handler; the actual work happens in the validation callbacks.
     */
    public void registerUser(View view)
    {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // Only reached when every annotated field has passed.
        UserModel user = new UserModel();
        user.first_name = firstNameField.getText().toString();
        user.last_name = lastNameField.getText().toString();
        user.display_name = displayNameField.getText().toString();
        user.email = emailField.getText().toString();
        user.phone = phoneField.getText().toString();
        user.username = usernameField.getText().toString();
        // The password goes to the task as its own argument rather than onto the UserModel.
        String password = passwordField.getText().toString();

        // If creating or starting the task throws, the user sees a generic toast and the form
        // stays as filled in.
        try {
            registerTask = new UserRegisterTask(this, user, password);
            registerTask.execute((Void) null);
        }
        catch (Exception exception)
        {
            Toast.makeText(getApplicationContext(), "An error occurred. Please try again.", Toast.LENGTH_LONG).show();
            exception.printStackTrace();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error is shown on its own field; any error not tied to an EditText falls back to a
        // toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
