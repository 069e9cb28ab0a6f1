package com.ixrovel.music;

public final class Anims {
    public static final int scale_to_center = R.anim.scale_to_center;
    public static final int push_down_out = R.anim.push_down_out;

    private Anims() {
    }
}
