// Stand-in for the LineAwesome icon set (compose-icons, line-awesome), whose Android build no
// registry serves: the icon set object the app's icons hang on.
package compose.icons

object LineAwesomeIcons
