/*
 * When hide is set and string is null, shows the lock screen with runtime permission requested,
 * but only if the activity is alive. In every other case it tells the listener the lock state is
 * false.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import com.ixrovel.themelibrary.ActivityStateUtils
import com.ixrovel.themelibrary.LockScreenHelper

private fun onLockScreenLaunch(hide: Boolean, string: String?, fragment: NewHomePageFragment) {
   if (hide && string == null) {
       if (ActivityStateUtils.isActivityAlive(fragment.activity))
   LockScreenHelper.show(
            fragment.requireActivity(),
            needRunTimePermission = true, listener = null
        )
   }
else getListener(fragment)?.updateLockState(false)
}
