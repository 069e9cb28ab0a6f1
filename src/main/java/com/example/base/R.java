package com.example.base;

public final class R {
}
