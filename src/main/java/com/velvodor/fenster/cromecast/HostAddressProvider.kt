package com.velvodor.fenster.cromecast

import com.velvodor.fenster.ChromeCastUtils

/**
 * The address the local web server listens on: the phone's address that the cast queue uses.
 */
object HostAddressProvider {

    @JvmStatic
    fun hostAddress(): String? = ChromeCastUtils.getServerIp()
}
