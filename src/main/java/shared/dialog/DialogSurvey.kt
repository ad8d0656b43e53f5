/*
 * Shows a one-button survey prompt. The init block sets up the locale for the context, fills the
 * title, subtitle and button from string resources, and shows a close control. OK tries to open
 * the survey link and then dismisses the dialog.
 */
package shared.dialog

import android.content.Context
import app.R
import app.ui.dialogs.DialogApplyCancel
import com.p.alleria.translates.Locales
import com.p.alleria.ui.Utils

class DialogSurvey(
    context: Context,
) : DialogApplyCancel(context) {

    /**
     * The link is read once, on first use, after the init block has set up the locale.
     */
    private val urlSurvey by lazy { context.getString(R.string.survey_dialog_link) }

    init {
        // This runs before any getString call, so every text here and the lazy link resolve under
        // the locale set for this context.
        Locales.initForContext(context)

        setTitle(context.getString(R.string.survey_dialog_title))
        setSubtitle(context.getString(R.string.survey_dialog_subtitle))
        setCloseVisible(true)
        setOneButtonMode(true)
        setOkText(context.getString(R.string.survey_dialog_button))

        setOnOkAction {
            Utils.tryOpenUrl(
                activityContext = context,
                url = urlSurvey,
                showToast = true
            )
            // Dismissal follows the open attempt, so the dialog closes whether or not a browser
            // handled the link.
            tryDismiss()
        }
    }

}
