/*
 * Room DAO interface for browser tab records; Room generates the implementation. Insertion takes a
 * whole BrowserTabEntity, while the other methods identify tabs by integer id or act on all of
 * them.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature

import androidx.room.Dao

@Dao
interface BrowsersTabDao {
    fun deleteTab(itemId: Int): Int

    fun getTabCount(): Int

    fun clearAll(): Int

    fun getLastTabId(): Int

    fun getAllTabs(): List<*>

    fun updateTab(itemId: Int, newPath: String, uri: String, favicon: String, titleWeb: String, urlWeb: String): Int

    fun insertTab(browserTab: BrowserTabEntity)
}
