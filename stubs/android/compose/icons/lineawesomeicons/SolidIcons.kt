// Stand-in for the LineAwesome icons the app uses (compose-icons, line-awesome; not served for
// Android). Each icon is a placeholder: one solid black shape on a 24x24 viewport, which Icon() tints.
package compose.icons.lineawesomeicons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp
import compose.icons.LineAwesomeIcons

private val icons = HashMap<String, ImageVector>()

private fun placeholder(name: String, pathData: String): ImageVector = icons.getOrPut(name) {
    ImageVector.Builder(name = name, defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
        .addPath(pathData = addPathNodes(pathData), fill = SolidColor(Color.Black))
        .build()
}

val LineAwesomeIcons.TimesSolid: ImageVector
    get() = placeholder("TimesSolid", "M5,7L7,5L12,10L17,5L19,7L14,12L19,17L17,19L12,14L7,19L5,17L10,12z")

val LineAwesomeIcons.EllipsisVSolid: ImageVector
    get() = placeholder("EllipsisVSolid", "M10.5,3h3v18h-3z")

val LineAwesomeIcons.TrashSolid: ImageVector
    get() = placeholder("TrashSolid", "M6,5h12v16h-12z")

val LineAwesomeIcons.PlusSolid: ImageVector
    get() = placeholder("PlusSolid", "M10.5,4h3v6.5h6.5v3h-6.5v6.5h-3v-6.5h-6.5v-3h6.5z")

val LineAwesomeIcons.PlaySolid: ImageVector
    get() = placeholder("PlaySolid", "M7,4L20,12L7,20z")

val LineAwesomeIcons.ExclamationTriangleSolid: ImageVector
    get() = placeholder("ExclamationTriangleSolid", "M12,3L22,21H2z")

val LineAwesomeIcons.AngleUpSolid: ImageVector
    get() = placeholder("AngleUpSolid", "M12,7L20,16H4z")

val LineAwesomeIcons.AngleDownSolid: ImageVector
    get() = placeholder("AngleDownSolid", "M12,17L4,8H20z")
