package com.ralreza.prototype.hongbaolist;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.HongBaoProto;

/**
 * The outcome of grabbing a red packet, or why the user may not grab one.
 */
public class ResultDialog extends DialogFragment {
    private HongBaoProto.QiangHongBaoResponse response;
    private boolean noRight;
    private Runnable callback;

    public static void showResult(FragmentManager fm, HongBaoProto.QiangHongBaoResponse response, Runnable callback) {
        show(fm, response, false, callback);
    }

    public static void showNoRight(FragmentManager fm, HongBaoProto.QiangHongBaoResponse response, Runnable callback) {
        show(fm, response, true, callback);
    }

    private static void show(FragmentManager fm, HongBaoProto.QiangHongBaoResponse response, boolean noRight, Runnable callback) {
        ResultDialog dialog = new ResultDialog();
        dialog.response = response;
        dialog.noRight = noRight;
        dialog.callback = callback;
        dialog.show(fm, "ResultDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_result, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(response.getMsg());
        ((TextView) view.findViewById(R.id.message)).setText(noRight ? "暂无抢红包资格"
                : response.getMoney() > 0 ? String.format("%.2f元", response.getMoney() / 100.0)
                : response.getGold() > 0 ? response.getGold() + "金币" : "");
        view.findViewById(R.id.button).setOnClickListener(v -> {
            callback.run();
            dismiss();
        });
        return view;
    }
}
