// Stand-in for the maker's library widget com.ralreza.library.widget.HLHub.
package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HLHub extends FrameLayout {
    public HLHub(Context context) {
        super(context);
    }

    public HLHub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
