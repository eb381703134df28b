package com.ralreza.prototype.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreza.news.yingchunkx.R;

/**
 * A plain two-button dialog; the callback dismisses it.
 */
public class PlaneDialog extends DialogFragment {
    public interface Callback {
        void onContinue(PlaneDialog dialog);

        void onExit(PlaneDialog dialog);
    }

    private String title;
    private String message;
    private String btnContinue;
    private String btnExit;
    private Callback callback;

    public static void show(FragmentManager fm, String title, String message, String btnContinue, String btnExit, Callback callback) {
        PlaneDialog dialog = new PlaneDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.btnContinue = btnContinue;
        dialog.btnExit = btnExit;
        dialog.callback = callback;
        dialog.show(fm, "PlaneDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_plane, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        TextView cont = view.findViewById(R.id.btn_continue);
        cont.setText(btnContinue);
        cont.setOnClickListener(v -> callback.onContinue(this));
        TextView exit = view.findViewById(R.id.btn_exit);
        exit.setText(btnExit);
        exit.setOnClickListener(v -> callback.onExit(this));
        return view;
    }
}
