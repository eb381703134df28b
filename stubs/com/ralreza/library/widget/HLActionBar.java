// Stand-in for the maker's library widget com.ralreza.library.widget.HLActionBar: navigation button, left items, title, right items.
package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HLActionBar extends LinearLayout {
    public interface ActionBarClickListener {
        boolean onActionClick(int action);
    }

    /** An icon button whose clicks report its id to the listener. */
    public class Item extends ImageView {
        Item(final int id) {
            super(HLActionBar.this.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setPadding(pad, 0, pad, 0);
            setOnClickListener(v -> click(id));
        }

        public Item setIcon(int resId) {
            setImageResource(resId);
            return this;
        }
    }

    private final Item navigation;
    private final LinearLayout left;
    private final TextView title;
    private final LinearLayout right;
    private ActionBarClickListener listener;

    public HLActionBar(Context context) {
        this(context, null);
    }

    public HLActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        navigation = new Item(0);
        navigation.setVisibility(GONE);
        left = new LinearLayout(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine();
        right = new LinearLayout(context);
        addView(navigation, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void click(int id) {
        if (listener != null) listener.onActionClick(id);
    }

    /** Mode 0 shows the navigation button (it reports action 0); any other mode hides it. */
    public HLActionBar setNavigationMode(int mode) {
        navigation.setVisibility(mode == 0 ? VISIBLE : GONE);
        return this;
    }

    public HLActionBar setNavigationIcon(int resId) {
        navigation.setIcon(resId);
        return this;
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setOnActionBarClickListener(ActionBarClickListener listener) {
        this.listener = listener;
    }

    public Item addLeftItem(int id) {
        Item item = new Item(id);
        left.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return item;
    }

    public Item addRightItem(int id) {
        Item item = new Item(id);
        right.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return item;
    }
}
