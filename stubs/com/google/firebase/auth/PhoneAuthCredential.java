// Stand-in for Firebase Auth (not served here): a verified phone number, ready to sign in.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {

    final String phoneNumber;

    PhoneAuthCredential(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
