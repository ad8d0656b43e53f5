package app.ui.activity

/**
 * Наблюдает состояние ViewModel и обновляет UI через [updateState].
 */
internal suspend fun ActivityEffects.observeViewModelState() {
    // Suspends while collecting; each emitted state reaches updateState in order.
    viewModel.state.collect {
        updateState(state = it)
    }
}
