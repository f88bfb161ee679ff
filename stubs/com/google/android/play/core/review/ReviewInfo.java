// Stand-in for the Play Core in-app review info (app-store service, not served here).
package com.google.android.play.core.review;

public class ReviewInfo {

    ReviewInfo() {
    }
}
