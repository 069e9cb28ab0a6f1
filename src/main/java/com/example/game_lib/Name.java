package com.example.game_lib;

import androidx.annotation.Keep;

@Keep
public class Name {
    public String en;
}
