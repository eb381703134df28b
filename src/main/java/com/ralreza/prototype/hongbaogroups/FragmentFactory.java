package com.ralreza.prototype.hongbaogroups;

import android.support.v4.app.Fragment;

import com.ralreza.prototype.data.proto.RouteProto;

/**
 * The fragments of the red-envelope screens.
 */
public final class FragmentFactory {
    private FragmentFactory() {
    }

    public static Fragment HONG_BAO_GROUP(RouteProto.Route route) {
        return new HongBaoGroupFragment();
    }
}
