/*
 * A Gson-mapped pack record holding a SKU/price ID, a pack type and an active flag. They are
 * serialized under "ProductID_Price", "Pack_type" and "Active", since @Expose marks each field.
 */
package com.ixrovel.themelibrary.paidDataClass

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConfirmPackDataClass(packSku: String?, packType: String?,mActive: String?)
{
    @SerializedName("ProductID_Price")
    @Expose
    private val packSku: String? = packSku

    @SerializedName("Pack_type")
    @Expose
    private val packType: String? = packType

    @SerializedName("Active")
    @Expose
    private val mActive: String? = mActive

    fun getPackSku(): String? {
        return packSku
    }

    fun getPackType(): String? {
        return packType
    }

    /**
     * All three fields take part, so two packs that differ only in their active flag are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfirmPackDataClass) return false
        val cpdc = other as ConfirmPackDataClass?
        if (packSku != cpdc!!.packSku) return false
        if (packType != cpdc.packType) return false
        if (mActive != cpdc.mActive) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0 and each step multiplies by 31, so a pack with all three fields
        // null hashes to 0.
        var result = packSku?.hashCode() ?: 0
        result = 31 * result + (packType?.hashCode() ?: 0)
        result = 31 * result + (mActive?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ConfirmPackDataClass(packSku=$packSku, packType=$packType, mActive=$mActive)"
    }


}
