package com.ralreza.prototype.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.FeedProto.Action;
import com.ralreza.prototype.data.proto.FeedProto.ListStyle;
import com.ralreza.prototype.ui.adapter.holder.BaseViewHolder;

/**
 * Article rows. The inherited getItemViewType (0) is the article type; subclasses pass any view
 * type they do not know back to onCreateViewHolder here.
 */
public class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final View.OnClickListener clickListener;

    public BaseAdapter(Object p1, ListStyle.Kind kind, View.OnClickListener clickListener, Object p4) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_article, parent,
                false);
        itemView.setOnClickListener(clickListener);
        itemView.findViewById(R.id.f).setOnClickListener(clickListener);
        itemView.findViewById(R.id.w).setOnClickListener(clickListener);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindData(getAction(position));
    }

    protected Action getAction(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
