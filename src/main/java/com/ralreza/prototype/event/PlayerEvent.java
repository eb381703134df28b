package com.ralreza.prototype.event;

import com.ralreza.prototype.data.proto.ArticleProtos;

import java.util.List;

/**
 * The short-video screen's paging requests (1: first page, 3: next page, 5: current position) and their
 * answers (2: first page, 4: next page).
 */
public class PlayerEvent {
    public int type;
    public int position;
    public List<ArticleProtos.Article> articles;

    public PlayerEvent(int type) {
        this.type = type;
    }
}
