package com.ixrovel.music

import java.io.Serializable

/**
 * The music equalizer's custom band levels, kept in seek bar progress units (level minus the
 * lowest band level) for the five bands from 50 Hz to 2 kHz.
 */
object MusicEqualizer {

    class EqualizerModel : Serializable {
        var band50Hz = 0
        var band130Hz = 0
        var band320Hz = 0
        var band800Hz = 0
        var band2kHz = 0
    }

    private var equalizerModel: EqualizerModel? = null

    @JvmStatic
    fun getEqualizerModel(): EqualizerModel? {
        if (equalizerModel == null) equalizerModel = EqualizerModel()
        return equalizerModel
    }

    @JvmStatic
    fun setEqualizerModel(model: EqualizerModel?) {
        equalizerModel = model
    }

    /** The five levels in band order. */
    @JvmStatic
    fun getBandLevels(): IntArray? = getEqualizerModel()?.let {
        intArrayOf(it.band50Hz, it.band130Hz, it.band320Hz, it.band800Hz, it.band2kHz)
    }
}
