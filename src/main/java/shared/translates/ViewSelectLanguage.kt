/*
 * Shows the available locales as a single-choice list and holds the user's pick until
 * applySelectedLanguage commits it. Each constructor inflates the layout, then adds one
 * ViewSelectLanguageItem per Locales.localesList entry to container, pre-checking the entry whose
 * code matches the current locale. An item's onChecked callback records that entry's index and
 * code here and unchecks every other item, so the selection state lives in this view while items
 * only display it.
 */
package shared.translates

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.seldenex.shared.R

class ViewSelectLanguage : FrameLayout {

    val view = LayoutInflater.from(context).inflate(R.layout.translates_select_language, this, true)

    val container = view.findViewById<LinearLayout>(R.id.container)!!

    /**
     * Filled in the same order as Locales.localesList, so a position here matches the index stored
     * in selectedLanguageId.
     */
    private val items = mutableListOf<ViewSelectLanguageItem>()

    /**
     * Index into Locales.localesList; the constructors set it to -1 when the current locale code
     * is not in the list, which applySelectedLanguage treats as no choice.
     */
    var selectedLanguageId = 0
    /**
     * Field initializers run before any constructor body, so this already holds the current code
     * when the constructors search for its index.
     */
    var selectedLocaleCode = Locales.getCurrentLocaleCode()

    /**
     * The four constructors repeat the same list-building body, so a change to how items are built
     * or wired must be made in each of them.
     */
    constructor(context: Context) : super(context) {
        // For example, if the current code is third in the list this yields 2; if it is absent it
        // yields -1 and no item starts checked.
        selectedLanguageId = Locales.localesList.indexOfFirst { it.code == selectedLocaleCode }

        Locales.localesList.forEachIndexed { index, locale ->
            val item = ViewSelectLanguageItem(context).apply {
                setName(locale.originalName ?: locale.code)
                setFlag(locale.flagRes)
                // Runs while onChecked is still null, so pre-checking the starting item does not
                // trigger the selection callback.
                setCheck(index == selectedLanguageId)
                // Inside apply, this is the item itself, so clearCheck unchecks every other item;
                // those calls pass false and therefore fire no callbacks of their own, which
                // avoids a loop.
                onChecked = {
                    selectedLanguageId = index
                    selectedLocaleCode = locale.code

                    clearCheck(this)
                }
            }

            items.add(item)
            container.addView(item)
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        selectedLanguageId = Locales.localesList.indexOfFirst { it.code == selectedLocaleCode }

        Locales.localesList.forEachIndexed { index, locale ->
            val item = ViewSelectLanguageItem(context).apply {
                setName(locale.originalName ?: locale.code)
                setFlag(locale.flagRes)
                setCheck(index == selectedLanguageId)
                onChecked = {
                    selectedLanguageId = index
                    selectedLocaleCode = locale.code

                    clearCheck(this)
                }
            }

            items.add(item)
            container.addView(item)
        }
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        styleAttr: Int
    ) : super(context, attributeSet, styleAttr) {
        selectedLanguageId = Locales.localesList.indexOfFirst { it.code == selectedLocaleCode }

        Locales.localesList.forEachIndexed { index, locale ->
            val item = ViewSelectLanguageItem(context).apply {
                setName(locale.originalName ?: locale.code)
                setFlag(locale.flagRes)
                setCheck(index == selectedLanguageId)
                onChecked = {
                    selectedLanguageId = index
                    selectedLocaleCode = locale.code

                    clearCheck(this)
                }
            }

            items.add(item)
            container.addView(item)
        }
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        styleAttr: Int,
        styleRes: Int
    ) : super(
        context,
        attributeSet,
        styleAttr,
        styleRes
    ) {
        selectedLanguageId = Locales.localesList.indexOfFirst { it.code == selectedLocaleCode }

        Locales.localesList.forEachIndexed { index, locale ->
            val item = ViewSelectLanguageItem(context).apply {
                setName(locale.originalName ?: locale.code)
                setFlag(locale.flagRes)
                setCheck(index == selectedLanguageId)
                onChecked = {
                    selectedLanguageId = index
                    selectedLocaleCode = locale.code

                    clearCheck(this)
                }
            }

            items.add(item)
            container.addView(item)
        }
    }

    /**
     * With the default null argument every item is unchecked.
     */
    private fun clearCheck(except: ViewSelectLanguageItem? = null) {
        items.forEach {
            if (it != except)
                it.setCheck(false)
        }
    }

    fun applySelectedLanguage() {
        // Skips committing while the index is -1, meaning the current code was not found and the
        // user has not picked an entry.
        if (selectedLanguageId >= 0)
            Locales.setCurrentLocale(selectedLocaleCode)
    }
}
