/*
 * Single-method callback that receives a speed as an int.
 */
package com.ixrovel.themelibrary.volume;

public interface ISpeedChangelistener {
    void onSpeedChanged(int speed);
}
