/*
 * Adds each revenue amount to two running totals, one held in memory on GameThemeUtils and one
 * persisted under "total_ad_revenue", which is read from the preferences cache if present, else
 * from stored preferences, then written back to both.
 */
package com.example.game_lib

import android.util.Log

object TotalRevenueEventTracker {
    fun trackRevenue(value: Double): Pair<Double, Double>? {
        try {
            // The in-memory total is updated first, so it stays increased even if the persisted
            // update then throws.
            val addToThemeTotalValue = addToThemeTotal(value)
            val fetchTotalRevenue = updateTotalAdRevenue(value)
            Log.d("revenue_track", "trackRevenue: $value $fetchTotalRevenue $addToThemeTotalValue")
            return Pair(addToThemeTotalValue, fetchTotalRevenue)

        }catch (e: Throwable){
            // Any Throwable from either update yields null instead of the pair.
            return null
        }
    }

    fun addToThemeTotal(currentValue: Double): Double {
        GameThemeUtils.totalRevenue += currentValue
        return GameThemeUtils.totalRevenue
    }

    fun updateTotalAdRevenue(currentValue: Double): Double {
        var storedTotal: Double
        if (GameAppThemePrefrences.getCache()["total_ad_revenue"] != null)
            // The cached value is parsed through its string form, so a non-numeric entry throws
            // here.
            storedTotal = GameAppThemePrefrences.getCache()["total_ad_revenue"].toString().toDouble()
        else
            storedTotal = GameAppThemePrefrences.getDouble(GameContextImpl.appContext,"total_ad_revenue")



        // For example, a stored 1.5 plus 0.25 gives 1.75.
        val totalValue = storedTotal + currentValue
        Log.d("revenue_track", "getTotalAdRevenue: $storedTotal $currentValue $totalValue")
        GameAppThemePrefrences.getCache().put("total_ad_revenue", totalValue)
        GameAppThemePrefrences.putDouble(GameContextImpl.appContext, "total_ad_revenue", totalValue)

        Log.d("revenue_track", "getTotalAdRevenue: ${storedTotal == totalValue}")



        return totalValue
    }

}
