// Stand-in for Firebase's base exception (not served here), as the sign-in callbacks receive it.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
