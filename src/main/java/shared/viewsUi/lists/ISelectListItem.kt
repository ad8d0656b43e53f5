/*
 * Checkable list item contract; the default setCheck ignores isAnimate, and setTextStyle does
 * nothing.
 */
package shared.viewsUi.lists

interface ISelectListItem {
    var isChecked: Boolean

    fun setCheck(isChecked: Boolean, isAnimate: Boolean = true){
        this.isChecked = isChecked
    }

    fun setTextStyle(style: Int){
    }
}
