// Stand-in for Umeng feedback (no registry serves it): there is no feedback service, so it opens nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
