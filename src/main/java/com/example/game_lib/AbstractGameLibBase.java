/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.example.game_lib;

public abstract class AbstractGameLibBase {
}
