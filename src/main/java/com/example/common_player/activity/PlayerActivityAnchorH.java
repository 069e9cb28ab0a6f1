/*
 * Abstract class with no members, so it carries no state or behavior.
 */
package com.example.common_player.activity;

public abstract class PlayerActivityAnchorH {
}
