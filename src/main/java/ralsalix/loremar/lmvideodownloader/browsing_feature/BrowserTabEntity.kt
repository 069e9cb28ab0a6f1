package ralsalix.loremar.lmvideodownloader.browsing_feature

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
class BrowserTabEntity(@ColumnInfo(name = "url") var url: String?) :
    Serializable {
    /**
     * Left at 0, Room treats the id as unset and assigns a new one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Int = 0

    @ColumnInfo(name = "bitmap")
    var bitmap: String? = ""

    @ColumnInfo(name = "title")
    var title: String? = ""

    @ColumnInfo(name = "favicon")
    var favicon: String? = ""

    @ColumnInfo(name = "extra1")
    var extra1: String? = ""

    @ColumnInfo(name = "extra2")
    var extra2: String? = ""

    @ColumnInfo(name = "extra3")
    var extra3: String? = ""

}
