package com.ixrovel.music.videoplayer

import com.example.common_player.bridge.PlayerActionGateway

/**
 * The app's side of the shared player's action bridge, handed to PlayerActionProvider at start.
 */
class PlayerActionGatewayImpl : PlayerActionGateway
