// Stand-in for the Facebook SDK's callback manager (a sign-in service, not rebuilt): activity
// results handed to it are logged under the tag "Facebook".
package com.facebook;

import android.content.Intent;
import android.util.Log;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    Log.i("Facebook", "onActivityResult " + requestCode + " " + resultCode);
                    return false;
                }
            };
        }
    }
}
