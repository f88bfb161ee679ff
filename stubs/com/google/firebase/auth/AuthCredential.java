// Stand-in for Firebase Auth (not served here): what signInWithCredential accepts.
package com.google.firebase.auth;

public abstract class AuthCredential {

    AuthCredential() {
    }
}
