/*
 * CutShape outlines a single rectangular band spanning the full cross-axis, starting at fraction
 * cutFrom and ending at fraction cutTo of the width, or of the height when vert is true. The
 * fractions are measured from the top-left corner, and the layout direction is ignored.
 */
package shared.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class CutShape(var cutFrom: Float, var cutTo: Float, var vert: Boolean = false) :
    Shape {
    private var path = Path()
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        path.rewind()
        var cutSize: Size
        val width = size.width
        val height = size.height
        var cutOffset: Offset
        if(vert) {
            // Height 200 with cutFrom 0.25 and cutTo 0.75 gives a band 100 tall starting at y 50.
            cutSize = Size(width, height * (cutTo - cutFrom))
            cutOffset = Offset(0f, height * cutFrom)
        }
        else {
            cutSize = Size(width * (cutTo - cutFrom), height)
            // The offset is measured from the left edge even in right-to-left layouts.
            cutOffset = Offset(width * cutFrom, 0f)
        }
        path = Path().apply {
            addRect(
                Rect(
                    cutOffset,
                    cutSize
                )
            )
        }

        return Outline.Generic(path)
    }
}
