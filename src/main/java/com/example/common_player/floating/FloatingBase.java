/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.example.common_player.floating;

public abstract class FloatingBase {}
