package com.ralreza.prototype.readtask;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.news.yingchunkx.R;

/**
 * Tips on reading tasks; the listener gets the clicked button (btn1 知道了, btn2 不再提示).
 */
public class ReadTipsDialog extends DialogFragment {
    private View.OnClickListener listener;

    public static void show(FragmentManager fm, View.OnClickListener listener) {
        ReadTipsDialog dialog = new ReadTipsDialog();
        dialog.listener = listener;
        dialog.show(fm, "ReadTipsDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_read_tips, container, false);
        View.OnClickListener click = v -> {
            listener.onClick(v);
            dismiss();
        };
        view.findViewById(R.id.btn1).setOnClickListener(click);
        view.findViewById(R.id.btn2).setOnClickListener(click);
        return view;
    }
}
