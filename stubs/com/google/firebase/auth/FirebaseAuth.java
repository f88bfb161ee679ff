// Stand-in for Firebase Auth, a sign-in service (not served here): the signed-in user is kept in
// memory, and a phone number always signs in as the same user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private static volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Null until someone signs in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Signs in the credential's phone number; the uid is a name-based UUID of its digits. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String digits = ((PhoneAuthCredential) credential).phoneNumber.replaceAll("[^0-9]", "");
        FirebaseUser user = new FirebaseUser(UUID.nameUUIDFromBytes(digits.getBytes(StandardCharsets.UTF_8)).toString());
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }
}
