/*
 * Constraint block that places an element in the parent's top-end corner, 15 dp in from both
 * edges.
 */
package app.ui.activity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object BannerEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val p = 15.dp
        scope.apply {
            top.linkTo(parent.top, margin = p)
            end.linkTo(parent.end, margin = p)
        }
    }
}
