/*
 * Declares four string resources of the common source set, each built lazily by its own init
 * function and held in a private object. Each resource is reached both through a Res.string
 * extension property and through a collector that fills a name-keyed map. The accessor and the map
 * entry return the same instance, so each resource is built at most once.
 */
package anop.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Each string is one line of values/strings.commonMain.cvr; offset and size pick that line out of
 * the file.
 */
private object CommonMainString0 {
  /**
   * The first read of any of these properties runs its init function, and later reads return the
   * stored value.
   */
  public val cancel: StringResource by 
      lazy { init_cancel() }

  public val logout_confirm: StringResource by 
      lazy { init_logout_confirm() }

  public val logout_message: StringResource by 
      lazy { init_logout_message() }

  public val logout_title: StringResource by 
      lazy { init_logout_title() }

}

/**
 * Touching each property here builds all four resources, and a key already in map is replaced.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  map.put("cancel", CommonMainString0.cancel)
  map.put("logout_confirm", CommonMainString0.logout_confirm)
  map.put("logout_message", CommonMainString0.logout_message)
  map.put("logout_title", CommonMainString0.logout_title)
}

internal val Res.string.cancel: StringResource
  get() = CommonMainString0.cancel

/**
 * With offset 10 and size 22, the text spans bytes 10 to 31 and leaves one byte before the next
 * item at 33; the same one-byte gap follows each later span.
 */
private fun init_cancel(): StringResource = StringResource(
  "string:cancel", "cancel",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/values/strings.commonMain.cvr", 10, 22),
    )
)

internal val Res.string.logout_confirm: StringResource
  get() = CommonMainString0.logout_confirm

private fun init_logout_confirm(): StringResource = StringResource(
  "string:logout_confirm", "logout_confirm",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/values/strings.commonMain.cvr", 33, 30),
    )
)

internal val Res.string.logout_message: StringResource
  get() = CommonMainString0.logout_message

private fun init_logout_message(): StringResource = StringResource(
  "string:logout_message", "logout_message",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/values/strings.commonMain.cvr", 64, 230),
    )
)

internal val Res.string.logout_title: StringResource
  get() = CommonMainString0.logout_title

private fun init_logout_title(): StringResource = StringResource(
  "string:logout_title", "logout_title",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/values/strings.commonMain.cvr", 295, 28),
    )
)
