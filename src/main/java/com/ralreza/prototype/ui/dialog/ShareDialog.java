package com.ralreza.prototype.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.ShareProtos;

import java.util.Map;

/**
 * Lets the user pick a share option; each option view carries its ShareItemTag as its tag.
 */
public class ShareDialog extends DialogFragment {
    private Map<String, ShareProtos.ShareItem.ShareItemTag> tags;
    private View.OnClickListener listener;

    public static void show(FragmentManager fm, Map<String, ShareProtos.ShareItem.ShareItemTag> tags, View.OnClickListener listener) {
        ShareDialog dialog = new ShareDialog();
        dialog.tags = tags;
        dialog.listener = listener;
        dialog.show(fm, "ShareDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_share, container, false);
        for (ShareProtos.ShareItem.ShareItemTag tag : tags.values()) {
            TextView option = new TextView(getContext());
            option.setText(tag.getName());
            option.setPadding(0, 24, 0, 24);
            option.setTag(tag);
            option.setOnClickListener(v -> {
                listener.onClick(v);
                dismiss();
            });
            view.addView(option);
        }
        return view;
    }
}
