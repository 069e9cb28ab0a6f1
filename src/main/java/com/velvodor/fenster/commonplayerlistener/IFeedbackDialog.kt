/*
 * Lets player code ask its host to show a feedback dialog, private or not.
 */
package com.velvodor.fenster.commonplayerlistener

interface IFeedbackDialog {
    fun showFeedbackDialog(isForPrivate: Boolean)

}
