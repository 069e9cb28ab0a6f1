/*
 * One static method, noOp, whose empty body returns at once with no effect.
 */
package com.example.common_player.activity;

public abstract class PlayerActivityStubs {

    public static void noOp() {
    }
}
