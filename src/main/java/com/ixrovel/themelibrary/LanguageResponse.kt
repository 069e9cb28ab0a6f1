/*
 * Serializable Gson model for a language list reply: a message plus a list of Language entries.
 * Each entry holds a name, a code and an English name, all mapped from snake_case JSON keys.
 */
package com.ixrovel.themelibrary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LanguageResponse : Serializable
{

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("data")
    @Expose
    lateinit var data: List<Language>


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanguageResponse) return false

        if (message != other.message) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = message?.hashCode() ?: 0
        // Folds the fields together with 31 as the multiplier, a null message counting as 0, so
        // equal objects give equal hashes.
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "LanguageResponse(message=$message, data=$data)"
    }


    // Value-style equality on all three nullable fields; hashCode folds them with 31, a null
    // counting as 0.
    class Language(
        @SerializedName("language_name")

        @Expose
        var languageName: String?,

        @SerializedName("language_code")
        @Expose
        var langugaeCode: String?,

        @SerializedName("language_name_in_eng")
        @Expose
        var languageNameInEng: String?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Language) return false

            if (languageName != other.languageName) return false
            if (langugaeCode != other.langugaeCode) return false
            if (languageNameInEng != other.languageNameInEng) return false

            return true
        }

        override fun hashCode(): Int {
            var result = languageName?.hashCode() ?: 0
            result = 31 * result + (langugaeCode?.hashCode() ?: 0)
            result = 31 * result + (languageNameInEng?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Language(languageName=$languageName, langugaeCode=$langugaeCode, languageNameInEng=$languageNameInEng)"
        }


    }
}
