// Stand-in for Firebase Storage (not served here): holds the snapshot type of a finished upload.
// putFile hands back a plain gms Task of that snapshot.
package com.google.firebase.storage;

public class UploadTask {

    private UploadTask() {
    }

    public static class TaskSnapshot {

        private final StorageReference storage;

        TaskSnapshot(StorageReference storage) {
            this.storage = storage;
        }

        /** The reference the file was put to. */
        public StorageReference getStorage() {
            return storage;
        }
    }
}
