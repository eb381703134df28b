package com.ralreza.prototype.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralreza.prototype.data.proto.ShareProtos;

/**
 * Shares a request's content through the platform's share sheet.
 */
public class ShareHelper {

    public void share(Context context, ShareProtos.ShareRequest request) {
        if (context == null || request == null) return;
        String text = TextUtils.isEmpty(request.getContent()) ? request.getTitle() : request.getContent();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, request.getTitle())
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(request.getUrl()) ? text : text + " " + request.getUrl());
        context.startActivity(Intent.createChooser(send, request.getTitle()));
    }
}
