package com.ralreza.prototype.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.FeedProto.Action;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds an Action into an article row. Subclasses with other rows override this.
     */
    public void bindData(Object obj) {
        if (obj instanceof Action) {
            Action action = (Action) obj;
            itemView.setTag(action);
            ((TextView) itemView.findViewById(R.id.title)).setText(action.getUrl());
            itemView.findViewById(R.id.f).setTag(action);
            itemView.findViewById(R.id.w).setTag(action);
        }
    }
}
