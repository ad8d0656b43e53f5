/*
 * Constraint block that puts an element 17 dp below the parent's top and centres it horizontally
 * between both edges.
 */
package app.ui.activity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object BannerConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(parent.top, margin = 17.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
