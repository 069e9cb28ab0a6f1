package com.example.common_player.bridge

/**
 * Holds the app's PlayerActionGateway for the player code, set once when the application starts.
 */
object PlayerActionProvider {
    @Volatile
    private var gateway: PlayerActionGateway? = null

    @JvmStatic
    fun setGateway(gateway: PlayerActionGateway?) {
        this.gateway = gateway
    }

    @JvmStatic
    fun getGateway(): PlayerActionGateway? = gateway
}
