package app.ui.dialogs

import android.content.Context

import app.R

import shared.translates.Locales
import shared.utils.openUrl

/**
 * Окно опроса
 */

class DialogSurvey(context: Context) : DialogApplyCancel(context) {

    /**
     * Resolved once, on first use, after the init block has set up the locale.
     */
    private val urlSurvey by lazy { context.getString(R.string.survey_dialog_link) }

    init {
        // Runs before the title, subtitle and button strings below are read.
        Locales.initForContext(context)
        setTitle(context.getString(R.string.survey_dialog_title))
        setSubtitle(context.getString(R.string.survey_dialog_subtitle))
        isCloseVisible = true
        oneButtonMode = true
        setOkText(context.getString(R.string.survey_dialog_button))

        onOkAction = {
            openUrl(context, urlSurvey, true)
            // The dialog closes once the link has been handed off.
            tryDismiss()
        }
    }

}
