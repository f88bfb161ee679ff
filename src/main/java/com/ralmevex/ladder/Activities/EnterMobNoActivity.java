/*
 * Signs the user in by phone number: a Continue tap starts Firebase phone verification with a
 * 60-second timeout, and a credential delivered to the verification callbacks is passed to signIn.
 * signIn then trades the credential for a FirebaseAuth session, opens MainActivity and closes this
 * screen. The click handler creates and shows progressDialog before verification starts, and every
 * callback path that is shown dismisses it. Failures at either stage are shown as a toast with the
 * exception's message.
 */
package com.ralmevex.ladder.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.ralmevex.ladder.MainActivity;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Util;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.concurrent.TimeUnit;

/**
 * Signs the user in with a mobile number, then opens MainActivity.
 */
public class EnterMobNoActivity extends AppCompatActivity {

    EditText etMobNo;
    Button btnContinue;

    /**
     * A new dialog is created on each accepted Continue tap, and the callbacks dismiss whichever
     * one this field holds.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mob_no);

        // The layout is forced light only when the isNightModeOn preference is false, with dark
        // status bar icons; when it is true, the default night mode is left as it is.
        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        etMobNo = findViewById(R.id.et_mobNo);
        btnContinue = findViewById(R.id.btn_continue);

        btnContinue.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Surrounding spaces are trimmed. An empty result shows a toast and returns before
                // the dialog is created, so no verification starts.
                String mobNo = etMobNo.getText().toString().trim();
                if (mobNo.isEmpty()) {
                    Util.showToastMsg(EnterMobNoActivity.this, "Please enter mobile number");
                    return;
                }
                progressDialog = Util.progressDialog(EnterMobNoActivity.this);
                progressDialog.show();
                // The number is sent exactly as typed. Passing the activity scopes the callbacks
                // to its lifecycle, and 60 seconds is the timeout for automatic code retrieval.
                PhoneAuthProvider.getInstance().verifyPhoneNumber(mobNo, 60, TimeUnit.SECONDS,
                        EnterMobNoActivity.this, callbacks);
            }
        });
    }

    /**
     * Assigned when the activity object is constructed, so it already exists before onCreate wires
     * up the button. onVerificationCompleted fires when Firebase obtains a credential without the
     * user typing a code.
     */
    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks =
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    signIn(credential);
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    // The dialog shown by the click handler is closed before the error toast
                    // appears, so the user can retry.
                    progressDialog.dismiss();
                    Util.showToastMsg(EnterMobNoActivity.this, e.getMessage());
                }
            };

    /**
     * Called only from onVerificationCompleted. Both outcomes dismiss the dialog, and a failure
     * keeps this screen open.
     */
    private void signIn(PhoneAuthCredential credential) {
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(EnterMobNoActivity.this, MainActivity.class);
                        // CLEAR_TOP removes any activities above an existing MainActivity in the
                        // task. Combined with finish(), Back cannot return to this number screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Util.showToastMsg(EnterMobNoActivity.this, e.getMessage());
            }
        });
    }
}
