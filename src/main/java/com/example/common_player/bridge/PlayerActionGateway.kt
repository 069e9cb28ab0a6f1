package com.example.common_player.bridge

/**
 * The app's side of the player's action bridge (the app hands its implementation to
 * PlayerActionProvider when it starts).
 */
interface PlayerActionGateway
