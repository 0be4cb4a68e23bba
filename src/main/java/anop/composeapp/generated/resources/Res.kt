/*
 * Groups resource accessors under Res and resolves relative paths against this package's
 * composeResources folder.
 */
package anop.composeapp.generated.resources

object Res {

  object drawable

  object array

  object font

  object string

  object plurals
  /**
   * Prepends the folder prefix to path without normalizing it. For example, "font/Sora-Bold.ttf"
   * reads the same file that init_Sora_Bold references.
   */
  suspend fun readBytes(path: String): ByteArray = org.jetbrains.compose.resources.readResourceBytes("composeResources/anop.composeapp.generated.resources/${path}")

  fun getUri(path: String): String = org.jetbrains.compose.resources.getResourceUri("composeResources/anop.composeapp.generated.resources/${path}")
}
