package app.ui.fragments

/**
 * Implemented by a host that must react when the close button is pressed.
 */
interface DialogSync {

    // Нажатие на кнопку закрытия
    fun onCloseClick()

}
