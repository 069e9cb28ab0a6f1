/*
 * Holds one paid-pack entry whose @SerializedName keys map JSON names onto public @JvmField
 * strings, plus a few values with no JSON key (price, showPrice, isProBundle and the two
 * SkuDetails slots) that code sets afterwards. The alias properties add no state: each reads, and
 * for the var ones writes, one stored field, so several names can change together. Equality,
 * hashing and toString walk the stored fields in one fixed order plus isProBundle, never the
 * aliases. The hand-written getX/setX methods give Java callers accessor-style access to the same
 * fields.
 */
package com.ixrovel.themelibrary.paidDataClass

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PremiumDataClass {

    /**
     * Kept as the raw JSON string, not a Boolean; the enabled alias returns it unchanged, so
     * callers compare text.
     */
    @SerializedName("Active")
    @Expose
    @JvmField var active: String? = null

    @SerializedName("Pack Name")
    @Expose
    @JvmField var packName: String? = null

    /**
     * The key ProductID_Price lands in productID and ProductID_Purchase below lands in packId;
     * secondarySku and primarySku follow that same split.
     */
    @SerializedName("ProductID_Price")
    @Expose
    @JvmField var productID: String? = null

    @SerializedName("ProductID_Purchase")
    @Expose
    @JvmField var packId: String? = null

    @SerializedName("SUB_TYPE")
    @Expose
    @JvmField var subType: String? = null

    /**
     * The Offer key is stored in save, which four aliases (discount, discountText, saveText,
     * savePercent) all read.
     */
    @SerializedName("Offer")
    @Expose
    @JvmField var save: String? = null

    @SerializedName("Offer_Name")
    @Expose
    @JvmField var offerName: String? = null

    /**
     * Pack_type is stored in uiFlag, which no alias reads; it still counts in equals and hashCode.
     */
    @SerializedName("Pack_type")
    @Expose
    @JvmField var uiFlag: String? = null

    @SerializedName("offer_days")
    @Expose
    @JvmField var offerDays: String? = null

    @SerializedName("offer_start_time")
    @Expose
    @JvmField var offerStartTime: String? = null

    /**
     * The trial key is stored here, and freeTrialDays returns it as raw text rather than a number.
     */
    @SerializedName("trial")
    @Expose
    @JvmField var trialText: String? = null

    @JvmField var price: String? = null

    @JvmField var showPrice: String? = null

    @SerializedName("offer_msg")
    @Expose
    @JvmField var msgData: String? = null

    @SerializedName("product_id_trial")
    @Expose
    @JvmField var freeTrialPackId: String? = null

    @SerializedName("top_image_url")
    @Expose
    @JvmField var topImageUrl: String? = null

    @SerializedName("bg_image_url")
    @Expose
    @JvmField var bgImageUrl: String? = null

    @SerializedName("head_1_text")
    @Expose
    @JvmField var head1Text: String? = null

    @SerializedName("head_1_color")
    @Expose
    @JvmField var head1Color: String? = null

    @SerializedName("head_2_text")
    @Expose
    @JvmField var head2Text: String? = null

    @SerializedName("head_2_color")
    @Expose
    @JvmField var head2Color: String? = null

    @SerializedName("head_3_text")
    @Expose
    @JvmField var head3Text: String? = null

    @SerializedName("head_3_color")
    @Expose
    @JvmField var head3Color: String? = null

    @SerializedName("offer_ends_soon_text")
    @Expose
    @JvmField var offerEndsSoonText: String? = null

    @SerializedName("offer_ends_soon_color")
    @Expose
    @JvmField var offerEndsSoonColor: String? = null

    @SerializedName("timer_color")
    @Expose
    @JvmField var timerColor: String? = null

    @SerializedName("actual_price_color")
    @Expose
    @JvmField var actualPriceColor: String? = null

    @SerializedName("show_price_color")
    @Expose
    @JvmField var showPriceColor: String? = null

    @SerializedName("once_text_color")
    @Expose
    @JvmField var onceTextColor: String? = null

    @SerializedName("offer_box_bg_color")
    @Expose
    @JvmField var offerBoxBgColor: String? = null

    @SerializedName("btn_bg_color")
    @Expose
    @JvmField var btnBgColor: String? = null

    @SerializedName("btn_text_color")
    @Expose
    @JvmField var btnTextColor: String? = null

    @SerializedName("close_btn_bg_color")
    @Expose
    @JvmField var closeBtnBgColor: String? = null

    /**
     * subtitle is the one mapped field that equals, hashCode and toString leave out, so two
     * entries differing only here compare equal.
     */
    @SerializedName("subtitle")
    @Expose
    @JvmField var subtitle: String? = null

    @SerializedName("description")
    @Expose
    @JvmField var description: String? = null

    @SerializedName("offer_end_month")
    @Expose
    @JvmField var offerEndMonth: String? = null

    @SerializedName("offer_end_day")
    @Expose
    @JvmField var offerEndDay: String? = null

    /**
     * The names that the offer, bundle and pack screens read. Each stands for one field above:
     * offerEndDate is offerStartTime, which RemotConfigUtils fills with the offer's end; the compare
     * pack (bundlePackId, comparePackName, comparePackId, offerProductId) is productID; its price,
     * struck through (originalPrice, discountPrice, offerPrice), is showPrice; the bought pack
     * (productId) is packId.
     */
    var offerEndDate: String?
        get() = offerStartTime
        set(value) { offerStartTime = value }
    /**
     * From here through secondarySku every alias is read-only and returns whatever its stored
     * field holds at the moment of the call.
     */
    val offerText: String? get() = offerName
    val offerProductId: String? get() = productID
    val bundlePackId: String? get() = productID
    val comparePackName: String? get() = productID
    val comparePackId: String? get() = productID
    val productId: String? get() = packId
    val subscriptionType: String? get() = subType
    val subsType: String? get() = subType
    val enabled: String? get() = active
    val planType: String? get() = packName
    val freeTrialDays: String? get() = trialText
    val discount: String? get() = save
    val discountText: String? get() = save
    val saveText: String? get() = save
    val savePercent: String? get() = save
    /**
     * offerMessage reads offerEndsSoonText, not msgData, which holds the offer_msg key.
     */
    val offerMessage: String? get() = offerEndsSoonText
    val offerMessageColor: String? get() = offerEndsSoonColor
    val offerBoxColor: String? get() = offerBoxBgColor
    val continueBgColor: String? get() = btnBgColor
    val continueTextColor: String? get() = btnTextColor
    val closeBgColor: String? get() = closeBtnBgColor
    val backgroundImageUrl: String? get() = bgImageUrl
    /**
     * Returns price exactly as set, with no currency formatting added here.
     */
    val priceWithCurrency: String? get() = price
    val subscriptionFlag: String? get() = subType
    val primarySku: String? get() = packId
    val secondarySku: String? get() = productID
    /**
     * The two SkuDetails slots carry no JSON annotations, start null until code assigns them, and
     * stay out of equals, hashCode and toString.
     */
    var primarySkuDetails: com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails? = null
    var secondarySkuDetails: com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails? = null
    /**
     * Writes the same field as setPrice, so priceWithCurrency reflects either write.
     */
    var oneTimePrice: String?
        get() = price
        set(value) { price = value }
    /**
     * originalPrice, offerPrice and discountPrice share showPrice: setting discountPrice = "99"
     * makes originalPrice and offerPrice read "99" as well.
     */
    var originalPrice: String?
        get() = showPrice
        set(value) { showPrice = value }
    var offerPrice: String?
        get() = showPrice
        set(value) { showPrice = value }
    var discountPrice: String?
        get() = showPrice
        set(value) { showPrice = value }

    /**
     * Explicit no-arg constructor, which Gson uses when one exists, so the initializers above (all
     * null, isProBundle false) run before JSON keys are applied.
     */
    constructor()

    /**
     * Compares the stored fields one by one with Kotlin ==, which is null-safe and content-based
     * for String, returning false at the first difference; aliases need no check because they read
     * these same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PremiumDataClass) {
            return false
        }
        val that = other
        if (active != that.active) {
            return false
        }
        if (packName != that.packName) {
            return false
        }
        if (productID != that.productID) {
            return false
        }
        if (packId != that.packId) {
            return false
        }
        if (subType != that.subType) {
            return false
        }
        if (save != that.save) {
            return false
        }
        if (offerName != that.offerName) {
            return false
        }
        if (uiFlag != that.uiFlag) {
            return false
        }
        if (offerDays != that.offerDays) {
            return false
        }
        if (offerStartTime != that.offerStartTime) {
            return false
        }
        if (trialText != that.trialText) {
            return false
        }
        if (price != that.price) {
            return false
        }
        if (showPrice != that.showPrice) {
            return false
        }
        if (msgData != that.msgData) {
            return false
        }
        if (freeTrialPackId != that.freeTrialPackId) {
            return false
        }
        if (topImageUrl != that.topImageUrl) {
            return false
        }
        if (bgImageUrl != that.bgImageUrl) {
            return false
        }
        if (head1Text != that.head1Text) {
            return false
        }
        if (head1Color != that.head1Color) {
            return false
        }
        if (head2Text != that.head2Text) {
            return false
        }
        if (head2Color != that.head2Color) {
            return false
        }
        if (head3Text != that.head3Text) {
            return false
        }
        if (head3Color != that.head3Color) {
            return false
        }
        if (offerEndsSoonText != that.offerEndsSoonText) return false
        if (offerEndsSoonColor != that.offerEndsSoonColor) return false
        if (timerColor != that.timerColor) return false
        if (actualPriceColor != that.actualPriceColor) return false
        if (showPriceColor != that.showPriceColor) return false
        if (onceTextColor != that.onceTextColor) return false
        if (offerBoxBgColor != that.offerBoxBgColor) return false
        if (btnBgColor != that.btnBgColor) return false
        if (btnTextColor != that.btnTextColor) return false
        if (closeBtnBgColor != that.closeBtnBgColor) return false
        if (description != that.description) return false
        if (offerEndMonth != that.offerEndMonth) return false
        if (offerEndDay != that.offerEndDay) return false
        // Compared last, so two entries with identical JSON fields differ when only one was marked
        // as a pro bundle.
        return isProBundle == that.isProBundle
    }

    /**
     * Uses the same fields and order as equals with multiplier 31 and 0 for null, so equal objects
     * hash equal; with every string null the result stays 0 until the last step, which yields 1237
     * for isProBundle false or 1231 for true.
     */
    override fun hashCode(): Int {
        // Every input is a mutable field, so changing one after the object is placed in a
        // hash-based set or map changes its hash and the entry can no longer be found there.
        var result = active?.hashCode() ?: 0
        result = 31 * result + (packName?.hashCode() ?: 0)
        result = 31 * result + (productID?.hashCode() ?: 0)
        result = 31 * result + (packId?.hashCode() ?: 0)
        result = 31 * result + (subType?.hashCode() ?: 0)
        result = 31 * result + (save?.hashCode() ?: 0)
        result = 31 * result + (offerName?.hashCode() ?: 0)
        result = 31 * result + (uiFlag?.hashCode() ?: 0)
        result = 31 * result + (offerDays?.hashCode() ?: 0)
        result = 31 * result + (offerStartTime?.hashCode() ?: 0)
        result = 31 * result + (trialText?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (showPrice?.hashCode() ?: 0)
        result = 31 * result + (msgData?.hashCode() ?: 0)
        result = 31 * result + (freeTrialPackId?.hashCode() ?: 0)
        result = 31 * result + (topImageUrl?.hashCode() ?: 0)
        result = 31 * result + (bgImageUrl?.hashCode() ?: 0)
        result = 31 * result + (head1Text?.hashCode() ?: 0)
        result = 31 * result + (head1Color?.hashCode() ?: 0)
        result = 31 * result + (head2Text?.hashCode() ?: 0)
        result = 31 * result + (head2Color?.hashCode() ?: 0)
        result = 31 * result + (head3Text?.hashCode() ?: 0)
        result = 31 * result + (head3Color?.hashCode() ?: 0)
        result = 31 * result + (offerEndsSoonText?.hashCode() ?: 0)
        result = 31 * result + (offerEndsSoonColor?.hashCode() ?: 0)
        result = 31 * result + (timerColor?.hashCode() ?: 0)
        result = 31 * result + (actualPriceColor?.hashCode() ?: 0)
        result = 31 * result + (showPriceColor?.hashCode() ?: 0)
        result = 31 * result + (onceTextColor?.hashCode() ?: 0)
        result = 31 * result + (offerBoxBgColor?.hashCode() ?: 0)
        result = 31 * result + (btnBgColor?.hashCode() ?: 0)
        result = 31 * result + (btnTextColor?.hashCode() ?: 0)
        result = 31 * result + (closeBtnBgColor?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (offerEndMonth?.hashCode() ?: 0)
        result = 31 * result + (offerEndDay?.hashCode() ?: 0)
        result = 31 * result + isProBundle.hashCode()
        return result
    }

    /**
     * Prints the same fields equals compares, in that order; subtitle, the SkuDetails slots and
     * the aliases do not appear.
     */
    override fun toString(): String {
        return "PremiumDataClass(active=$active, packName=$packName, productID=$productID, packId=$packId, subType=$subType, save=$save, offerName=$offerName, uiFlag=$uiFlag, offerDays=$offerDays, offerStartTime=$offerStartTime, trialText=$trialText, price=$price, showPrice=$showPrice, msgData=$msgData, freeTrialPackId=$freeTrialPackId, topImageUrl=$topImageUrl, bgImageUrl=$bgImageUrl, head1Text=$head1Text, head1Color=$head1Color, head2Text=$head2Text, head2Color=$head2Color, head3Text=$head3Text, head3Color=$head3Color, offerEndsSoonText=$offerEndsSoonText, offerEndsSoonColor=$offerEndsSoonColor, timerColor=$timerColor, actualPriceColor=$actualPriceColor, showPriceColor=$showPriceColor, onceTextColor=$onceTextColor, offerBoxBgColor=$offerBoxBgColor, btnBgColor=$btnBgColor, btnTextColor=$btnTextColor, closeBtnBgColor=$closeBtnBgColor, description=$description, offerEndMonth=$offerEndMonth, offerEndDay=$offerEndDay, isProBundle=$isProBundle)"
    }

    fun getActive(): String? {
        return active
    }

    fun getPackName(): String? {
        return packName
    }

    fun getProductID(): String? {
        return productID
    }

    fun getPackId(): String? {
        return packId
    }

    fun getSubType(): String? {
        return subType
    }

    fun getSave(): String? {
        return save
    }

    fun getOfferName(): String? {
        return offerName
    }

    fun getOfferDays(): String? {
        return offerDays
    }

    fun getOfferStartTime(): String? {
        return offerStartTime
    }

    fun getTrialText(): String? {
        return trialText
    }

    fun getPrice(): String? {
        return price
    }

    fun getShowPrice(): String? {
        return showPrice
    }

    fun getMsgData(): String? {
        return msgData
    }

    fun getFreeTrialPackId(): String? {
        return freeTrialPackId
    }

    fun getTopImageUrl(): String? {
        return topImageUrl
    }

    fun getBgImageUrl(): String? {
        return bgImageUrl
    }

    fun getHead1Text(): String? {
        return head1Text
    }

    fun getHead1Color(): String? {
        return head1Color
    }

    fun getHead2Text(): String? {
        return head2Text
    }

    fun getHead2Color(): String? {
        return head2Color
    }

    fun getHead3Text(): String? {
        return head3Text
    }

    fun getHead3Color(): String? {
        return head3Color
    }

    fun getOfferEndsSoonText(): String? {
        return offerEndsSoonText
    }

    fun getOfferEndsSoonColor(): String? {
        return offerEndsSoonColor
    }

    fun getTimerColor(): String? {
        return timerColor
    }

    fun getActualPriceColor(): String? {
        return actualPriceColor
    }

    fun getShowPriceColor(): String? {
        return showPriceColor
    }

    fun getOnceTextColor(): String? {
        return onceTextColor
    }

    fun getOfferBoxBgColor(): String? {
        return offerBoxBgColor
    }

    fun getBtnBgColor(): String? {
        return btnBgColor
    }

    fun getBtnTextColor(): String? {
        return btnTextColor
    }

    fun getCloseBtnBgColor(): String? {
        return closeBtnBgColor
    }

    /**
     * Defaults to false and has no JSON key; outside the class it changes only through
     * setProBundle, and it counts in equals and hashCode.
     */
    var isProBundle: Boolean = false
        private set


    /**
     * Writes the field that oneTimePrice and priceWithCurrency expose.
     */
    fun setPrice(price: String?) {
        this.price = price
    }

    fun setProBundle(proBundle: Boolean) {
        this.isProBundle = proBundle
    }

    /**
     * Also the field behind offerEndDate, so this setter and offerEndDate's setter overwrite each
     * other.
     */
    fun setOfferStartTime(offerStartTime: String?) {
        this.offerStartTime = offerStartTime
    }

    /**
     * Changes what discount, discountText, saveText and savePercent return.
     */
    fun setSave(save: String?) {
        this.save = save
    }

    /**
     * Changes originalPrice, offerPrice and discountPrice together, since all three read
     * showPrice.
     */
    fun setShowPrice(showPrice: String?) {
        this.showPrice = showPrice
    }
}
