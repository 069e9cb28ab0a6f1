/*
 * Supplies referral metadata to the domain layer and trims its local copy. On collection,
 * getReferralItems emits Loading, initialises Firebase when given a context, reads the referral
 * JSON from Remote Config, falls back to ReferralUtils.getJson when that is empty, parses it and
 * emits Success. updateMetaDataToDb runs on its own IO coroutine that callers do not wait on.
 */
package com.zenlalin.core_pulgin.plugins.referral.data.repository

import android.content.Context
import android.text.TextUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenlalin.core_pulgin.core.utils.FirebaseRemoteConfigUtils
import com.zenlalin.core_pulgin.core.utils.Resource
import com.zenlalin.core_pulgin.plugins.referral.data.ReferralParser
import com.zenlalin.core_pulgin.plugins.referral.data.local.ReferralDatabase
import com.zenlalin.core_pulgin.plugins.referral.domain.model.ReferralMetaData
import com.zenlalin.core_pulgin.plugins.referral.domain.repository.ReferralRepository
import com.zenlalin.core_pulgin.plugins.referral.utils.ReferralUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class ReferralRepositoryImpl : ReferralRepository {
    override fun getReferralItems(context: Context?): Flow<Resource<List<ReferralMetaData>>> {
        // Nothing runs until the flow is collected, and each collection repeats the whole fetch
        // and parse.
        return flow {
            emit(Resource.Loading<List<ReferralMetaData>>())
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
            }
            val mFirebaseRemoteConfig =
                FirebaseRemoteConfig.getInstance()
            val data =
                FirebaseRemoteConfigUtils.getReferralJson(context, mFirebaseRemoteConfig)
            // Fall back to the bundled referral data when remote config has none
            val response = if (TextUtils.isEmpty(data)) {
                ReferralUtils.getJson(context)
            } else {
                data
            }
            val parsed = ReferralParser().parseMetaData(response, context)
            emit(Resource.Success(data = parsed))

        }


    }

    fun updateMetaDataToDb(referralMetaData: ReferralMetaData, context: Context?) {
        // A new scope means the write is not cancelled with any caller, and this call returns
        // before it finishes.
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {
                ReferralDatabase.getDatabase(it).referralDao().let {dao->
                    dao.insert(referralMetaData.toReferralMetaDataEntity())
                    // With five rows from getAll and friendDisplayCount 2, all but the last two in
                    // getAll's order are deleted; a count above the row count deletes none, and a
                    // negative count makes dropLast throw.
                    val itemsToDelete = dao.getAll().dropLast(referralMetaData.friendDisplayCount)
                    itemsToDelete.forEach { item ->
                        dao.delete(item)
                    }
                }
            }
        }
    }
}
