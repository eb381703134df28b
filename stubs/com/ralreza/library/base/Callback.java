// Stand-in for the maker's library interface com.ralreza.library.base.Callback (app lifecycle callbacks).
package com.ralreza.library.base;

import android.app.Application;

public interface Callback extends Application.ActivityLifecycleCallbacks {
}
