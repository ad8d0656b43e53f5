package app.ui.activity

/**
 * Раскрывает/свёртывает блок с настройками эффекта и обновляет контролы развёртывания.
 */
internal suspend fun ActivityEffects.expandEffectFieldsIfPopulated() {
    // With no effect fields there is nothing to expand, so the toggle is skipped.
    if (binding.effectFields.childCount != 0) {
        isEffectFieldsExpanded = isEffectFieldsExpanded.not()
        updateEffectFieldsExpand()
    }
}
