package com.ralreza.prototype.event;

import com.ralreza.prototype.data.proto.UserProto;

/**
 * A change of the logged-in user: LOGIN carries the user, LOGOUT none, UPDATE asks the screens to refresh it.
 */
public class UserEvent {
    public static final int LOGIN = 3;
    public static final int LOGOUT = 4;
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
