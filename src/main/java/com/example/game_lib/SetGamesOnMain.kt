/*
 * Passes the game list to the activity's setGames without changes.
 */
package com.example.game_lib

private fun setGamesOnMain(activity: GamePlayActivity, games: List<Game>) {
    activity.setGames(games)
}
