/*
 * Stores a chosen language code in the "locale" SharedPreferences file and applies it to the JVM
 * default locale and to context resource configurations. init must run first: its first call
 * captures the system default locale and the selectable language list, and later calls only
 * reapply. Reads go through getCurrentLocaleCode, which yields an empty code when no context is
 * held or nothing is saved; getCurrentLocale then falls back to the captured default.
 * setCurrentLocale and reset write with commit and then reapply through initForContext, while
 * getString resolves a resource in a given locale through a throwaway configuration context.
 */
package shared.translates

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.DrawableRes
import com.seldenex.shared.R
import java.lang.ref.WeakReference
import java.util.Locale

object Locales {

    /**
     * One selectable language; code is the value saved under "code", and an empty code stands for
     * following the system default, whose entry carries no flag and keeps flagRes at -1.
     */
    data class LocaleItem(
        val code: String,
        val originalName: String? = null,
        @DrawableRes val flagRes: Int = -1)

    /**
     * Captured in init before initForContext calls Locale.setDefault, so it still holds the system
     * value after the app overrides the global default.
     */
    private var localeDefault: Locale? = null       // 系统默认语言（用于判断是否为默认）

    /**
     * Weak so this object does not pin a context; before init, or once the context is collected,
     * preference reads return "" and writes return without effect.
     */
    private var appContext: WeakReference<Context> = WeakReference(null)

    /**
     * Set only by the first init call; later init calls ignore their list argument.
     */
    var localesList: List<LocaleItem> = emptyList()
        private set

    /**
     * Names are resolved from the passed context in whatever locale it has at first init; the
     * empty-code default entry is listed first.
     */
    private fun createDefaultLocalesList(context: Context) = listOf(
        LocaleItem("", context.getString(R.string.t_default)),
        LocaleItem("ar", context.getString(R.string.language_name_ar_original), R.drawable.ic_flag_ar),
        LocaleItem("bn", context.getString(R.string.language_name_bn_original), R.drawable.ic_flag_bn),
        LocaleItem("ca", context.getString(R.string.language_name_ca_original), R.drawable.ic_flag_ca),
        LocaleItem("cs", context.getString(R.string.language_name_cs_original), R.drawable.ic_flag_cs),
        LocaleItem("da", context.getString(R.string.language_name_da_original), R.drawable.ic_flag_da),
        LocaleItem("de", context.getString(R.string.language_name_de_original), R.drawable.ic_flag_de),
        LocaleItem("el", context.getString(R.string.language_name_el_original), R.drawable.ic_flag_el),
        LocaleItem("en", context.getString(R.string.language_name_en_original), R.drawable.ic_flag_en),
        LocaleItem("es", context.getString(R.string.language_name_es_original), R.drawable.ic_flag_es),
        LocaleItem("fa", context.getString(R.string.language_name_fa_original), R.drawable.ic_flag_fa),
        LocaleItem("fi", context.getString(R.string.language_name_fi_original), R.drawable.ic_flag_fi),
        LocaleItem("fr", context.getString(R.string.language_name_fr_original), R.drawable.ic_flag_fr),
        LocaleItem("hi", context.getString(R.string.language_name_hi_original), R.drawable.ic_flag_hi),
        LocaleItem("hr", context.getString(R.string.language_name_hr_original), R.drawable.ic_flag_hr),
        LocaleItem("hu", context.getString(R.string.language_name_hu_original), R.drawable.ic_flag_hu),
        LocaleItem("in", context.getString(R.string.language_name_in_original), R.drawable.ic_flag_in),
        LocaleItem("it", context.getString(R.string.language_name_it_original), R.drawable.ic_flag_it),
        LocaleItem("iw", context.getString(R.string.language_name_iw_original), R.drawable.ic_flag_iw),
        LocaleItem("ja", context.getString(R.string.language_name_ja_original), R.drawable.ic_flag_ja),
        LocaleItem("ko", context.getString(R.string.language_name_ko_original), R.drawable.ic_flag_ko),
        LocaleItem("ms", context.getString(R.string.language_name_ms_original), R.drawable.ic_flag_ms),
        LocaleItem("nl", context.getString(R.string.language_name_nl_original), R.drawable.ic_flag_nl),
        LocaleItem("no", context.getString(R.string.language_name_no_original), R.drawable.ic_flag_no),
        LocaleItem("pa", context.getString(R.string.language_name_pa_original), R.drawable.ic_flag_pa),
        LocaleItem("pl", context.getString(R.string.language_name_pl_original), R.drawable.ic_flag_pl),
        LocaleItem("pt", context.getString(R.string.language_name_pt_original), R.drawable.ic_flag_pt),
        LocaleItem("ro", context.getString(R.string.language_name_ro_original), R.drawable.ic_flag_ro),
        LocaleItem("ru", context.getString(R.string.language_name_ru_original), R.drawable.ic_flag_ru),
        LocaleItem("sk", context.getString(R.string.language_name_sk_original), R.drawable.ic_flag_sk),
        LocaleItem("sv", context.getString(R.string.language_name_sv_original), R.drawable.ic_flag_sv),
        LocaleItem("th", context.getString(R.string.language_name_th_original), R.drawable.ic_flag_th),
        LocaleItem("tr", context.getString(R.string.language_name_tr_original), R.drawable.ic_flag_tr),
        LocaleItem("uk", context.getString(R.string.language_name_uk_original), R.drawable.ic_flag_uk),
        LocaleItem("ur", context.getString(R.string.language_name_ur_original), R.drawable.ic_flag_ur),
        LocaleItem("vi", context.getString(R.string.language_name_vi_original), R.drawable.ic_flag_vi),
        LocaleItem("zh", context.getString(R.string.language_name_zh_original), R.drawable.ic_flag_zh)
    )

    /**
     * Guards the one-time capture of localeDefault and localesList in init.
     */
    private var isFirst = true

    fun init(context: Context, localesList: List<LocaleItem>? = null) { // 保存 Application 上下文供后续读写 SharedPreferences 使用
        this.appContext = WeakReference(context.applicationContext)
        // A second init with another list keeps the original list and default.
        if (isFirst) {
            localeDefault = Locale.getDefault() // 记录系统默认语言，用于判断 isDefault
            this.localesList = localesList ?: createDefaultLocalesList(context)
            isFirst = false
        }
        this.initForContext(context.applicationContext)  // also setting global
        // When context is an Activity its own resources need the update as well; for the
        // application context this repeats the step above.
        this.initForContext(context)
    }

    /**
     * Also replaces appContext, so every later preference read or write uses this context's
     * application context.
     */
    fun initForContext(context: Context) {
        this.appContext = WeakReference(context.applicationContext)

        val locale = this.getCurrentLocale()
        Locale.setDefault(locale)   // set the global
        val config: Configuration = context.resources.configuration
        // Edits the live configuration object in place and then pushes it back, so later resource
        // lookups on this context use the new locale.
        config.locale = locale
        config.setLayoutDirection(locale)  // supports rtl
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    // 获取用户自定义语言（若无则返回系统默认）
    fun getCurrentLocale(): Locale {
        val currentCode = this.getCurrentLocaleCode()
        // A whitespace-only code counts as unset; for example a saved "fr" gives Locale("fr") with
        // no country, while "" or " " falls through.
        if (currentCode.isNotEmpty() && !currentCode.isBlank()) {
            return Locale(currentCode)
        }
        // Prefers the captured value because Locale.getDefault may already have been overwritten
        // by initForContext.
        return localeDefault ?: Locale.getDefault()
    }

    // 判断当前是否处于"默认"状态（即未自定义语言）
    fun isDefault(context: Context): Boolean = this.getCurrentLocale() == this.localeDefault


    // 重置为系统默认语言
    fun reset() {
        // With no held context nothing is cleared and the applied locale stays as it was.
        val context = this.appContext.get() ?: return

        // Clears every key in the "locale" file, not only "code"; commit writes synchronously
        // before the locale is reapplied.
        context.getSharedPreferences("locale", Context.MODE_PRIVATE)
            .edit()
            .clear()
            .commit()

        // Reapplies only on the application context; an Activity already created keeps its
        // configuration until initForContext is called on it.
        this.initForContext(context)
    }

    /**
     * Returns "" both when no context is held and when no code is saved, so callers cannot tell
     * these cases apart.
     */
    fun getCurrentLocaleCode(): String {
        val context = this.appContext.get() ?: return ""
        return context.getSharedPreferences("locale", Context.MODE_PRIVATE)
            .getString("code", "") ?: ""
    }

    /**
     * The code is not checked against localesList; any string is stored and later passed to
     * Locale(...).
     */
    fun setCurrentLocale(localeCode: String) {
        val context = this.appContext.get() ?: return

        context.getSharedPreferences("locale", Context.MODE_PRIVATE)
            .edit()
            .putString("code", localeCode)
            .commit()

        this.initForContext(context)
    }

    fun setCurrentLocale(item: LocaleItem) {
        this.setCurrentLocale(item.code)
    }

    /**
     * Resolves the resource in the saved locale without changing the context's own configuration.
     */
    fun getString(
        context: Context, res: Int,
    ): String {
        return this.getString(context, res, this.getCurrentLocale())
    }

    fun getString(context: Context, res: Int, locale: Locale): String {
        // never setup the app context
        val configuration = Configuration(context.resources.configuration)
        // Applied to the copy made above, leaving the context's configuration untouched; setLocale
        // also updates the layout direction.
        configuration.setLocale(locale)
        // A new context is created on every call; toString drops any styling spans that getText
        // returned.
        val localizedContext = context.createConfigurationContext(configuration)
        return localizedContext.getText(res).toString()
    }
}
