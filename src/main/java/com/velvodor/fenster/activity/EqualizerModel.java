package com.velvodor.fenster.activity;

import java.io.Serializable;

/**
 * The five band levels of the player's custom equalizer, saved to rocks_eqz.ser.
 */
public class EqualizerModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int band1;
    public int band2;
    public int band3;
    public int band4;
    public int band5;
}
