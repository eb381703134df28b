package com.ralreza.prototype.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.CashProto.CashInfo.CashAct;

import java.util.List;

/**
 * One equal-width step per act. Each step carries its act as the first_cash_tag tag.
 */
public class HLFirstCashLayout extends LinearLayout {
    private View.OnClickListener childClickListener;
    private final View.OnClickListener forwardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (childClickListener != null) {
                childClickListener.onClick(v);
            }
        }
    };

    public HLFirstCashLayout(Context context) {
        this(context, null);
    }

    public HLFirstCashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnChildClickListener(View.OnClickListener listener) {
        childClickListener = listener;
    }

    public void setActs(List<CashAct> acts) {
        removeAllViews();
        for (CashAct act : acts) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(label(act.getType()));
            view.setTag(R.id.first_cash_tag, act);
            view.setOnClickListener(forwardListener);
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private static String label(CashAct.Type type) {
        switch (type) {
            case article:
                return "分享文章";
            case hongBao:
                return "抢红包";
            case invite:
                return "邀请好友";
            case sign:
                return "签到";
            default:
                return "";
        }
    }
}
