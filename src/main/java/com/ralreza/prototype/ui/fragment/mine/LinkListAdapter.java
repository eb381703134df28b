/*
 * Shows a list of LinkItem messages as HTML-formatted text rows and, when a row is tapped, opens
 * that item's route through HLRouter.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralreza.library.widget.HLTextView;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.data.proto.MineProto.MineItem.LinkItem;

import java.util.List;

public class LinkListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Used as given, not copied; getCount reads its size on every call.
     */
    private List<LinkItem> items;
    private final HLRouter router;

    public LinkListAdapter(HLRouter router, List<LinkItem> items) {
        this.router = router;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the listener attached when it was created; the tag is reset on each
        // bind, so a click always resolves to the item now shown.
        HLTextView view = (HLTextView) convertView;
        if (view == null) {
            view = new HLTextView(parent.getContext());
            view.setOnClickListener(this);
        }
        LinkItem link = (LinkItem) getItem(position);
        view.setTag(link);
        view.setTextColor(Color.parseColor("#202E3D"));
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Item text is parsed as HTML, so markup in it becomes styled spans.
        view.setText(Html.fromHtml(link.getText()));
        return view;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof LinkItem) {
            LinkItem link = (LinkItem) tag;
            // Items without a route ignore the tap.
            if (link.hasRoute()) {
                router.open(v.getContext(), link.getRoute());
            }
        }
    }
}
