package ralsalix.loremar.lmvideodownloader.browsing_feature.adblock;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One blocked host. A request to the host or to any of its subdomains counts as an ad.
 */
@Entity
public class AdBlockEntry {
    @PrimaryKey
    @NonNull
    public String host;

    public Date added;

    public AdBlockEntry(@NonNull String host, Date added) {
        this.host = host;
        this.added = added;
    }
}
