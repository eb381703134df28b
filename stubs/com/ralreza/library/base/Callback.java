// Stand-in for the maker's library interface com.ralreza.library.base.Callback: told when an activity ends.
package com.ralreza.library.base;

import android.app.Activity;

public interface Callback {
    void onActivityDestroyed(Activity activity);
}
