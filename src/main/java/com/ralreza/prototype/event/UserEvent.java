package com.ralreza.prototype.event;

import com.ralreza.prototype.data.proto.UserProto;

/**
 * A change of the logged-in user: LOGIN asks the screens to fetch the user again, CHANGED tells that the user
 * logged in (with the user) or out (without), UPDATE that the user's data changed.
 */
public class UserEvent {
    public static final int LOGIN = 3;
    public static final int CHANGED = 4;
    public static final int UPDATE = 5;

    private final int type;
    private final UserProto.User user;

    public UserEvent(int type, UserProto.User user) {
        this.type = type;
        this.user = user;
    }

    public int getType() {
        return type;
    }

    public UserProto.User getUser() {
        return user;
    }
}
