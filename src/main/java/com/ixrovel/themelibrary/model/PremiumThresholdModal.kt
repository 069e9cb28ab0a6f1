package com.ixrovel.themelibrary.model

/**
 * A non-numeric opt_option gives 0, while a missing one gives null.
 */
fun PremiumThresholdModal.ItemModal.optOption() : Long? {
    return try {
        this.opt_option?.toLong()
    }catch (e:Throwable) {
        0L
    }
}

/**
 * A missing or non-numeric threshold both give null.
 */
fun PremiumThresholdModal.ItemModal.threshold() : Long? {
    return try {
        this.threshold?.toLong()
    }catch (e:Throwable) {
         null
    }
}
