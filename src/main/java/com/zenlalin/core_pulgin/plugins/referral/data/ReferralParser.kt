/*
 * Turns a JSON payload whose "data" array lists referral reward tiers into ReferralMetaData
 * objects, then stores them through the referral DAO and returns every row the database holds.
 * parseMetaData does the parsing and always hands its list to saveAndReload, which needs a
 * non-null Context to reach ReferralDatabase.
 */
package com.zenlalin.core_pulgin.plugins.referral.data

import android.content.Context
import android.text.TextUtils
import com.zenlalin.core_pulgin.plugins.referral.data.local.ReferralDatabase
import com.zenlalin.core_pulgin.plugins.referral.data.local.entity.ReferralMetaDataEntity
import com.zenlalin.core_pulgin.plugins.referral.domain.model.ReferralMetaData
import org.json.JSONObject

class ReferralParser {
    fun parseMetaData(
        json: String,
        context: Context?
    ): List<ReferralMetaData> {
        val list: MutableList<ReferralMetaData> = ArrayList()
        // Empty or null-free blank input returns at once without touching the database, unlike an
        // empty "data" array, which still reloads stored rows.
        if (TextUtils.isEmpty(json)) return emptyList()
        // Malformed non-empty text makes the JSONObject constructor throw JSONException.
        val jsonParent: JSONObject = JSONObject(json)
        // A missing or non-array "data" key yields null, so nothing is parsed.
        val jsonArray = jsonParent.optJSONArray("data")
        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                // An element that is not a JSON object makes this cast throw.
                val jsonObject = jsonArray[i] as JSONObject
                // Missing numeric keys read as 0.
                val friendDisplayCount = jsonObject.optInt("friendDisplayCount")
                val daysValidity = jsonObject.optInt("daysValidity")
                val giftUnlockCount = jsonObject.optInt("giftUnlockCount")
                // The array index becomes the id, so the first tier gets id 0; every new tier
                // starts unlocked, unclaimed and with start time 0.
                list.add(
                    ReferralMetaData(
                        i,
                        friendDisplayCount,
                        giftUnlockCount,
                        daysValidity,
                        false,
                        false,
                        0,
                        4
                    )
                )
            }
        }
        return saveAndReload(list, context)
    }

    /**
     * Stores the parsed metadata and returns everything held in the database.
     * Without a context nothing is stored and the result is empty.
     */
    private fun saveAndReload(
        parsed: List<ReferralMetaData>,
        context: Context?
    ): List<ReferralMetaData> {
        if (context == null) return emptyList()
        val dao = ReferralDatabase.getDatabase(context).referralDao()
        dao.insertAll(parsed.map { it.toReferralMetaDataEntity() })
        // Rows saved by earlier calls come back too, not only the ones just parsed.
        return dao.getAll().map { it.toReferralMetaData() }
    }
}
