/*
 * Declares the app's eight Sora font resources and offers two ways to reach them: typed accessors
 * on Res.font and a name-keyed map filled by _collectCommonMainFont0Resources. Each resource lives
 * in a lazy property of CommonMainFont0 and is built on first use by its private init function.
 * That function sets the id "font:<name>" and one ResourceItem pointing at the .ttf file. Both
 * routes read the same lazy property, so a typed accessor and a map lookup return the same
 * instance.
 */
package anop.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi

/**
 * Private holder, so each FontResource is created once, on first read, and shared by the accessors
 * and the collector.
 */
private object CommonMainFont0 {
  public val Sora_Bold: FontResource by 
      lazy { init_Sora_Bold() }

  public val Sora_ExtraBold: FontResource by 
      lazy { init_Sora_ExtraBold() }

  public val Sora_ExtraLight: FontResource by 
      lazy { init_Sora_ExtraLight() }

  public val Sora_Light: FontResource by 
      lazy { init_Sora_Light() }

  public val Sora_Medium: FontResource by 
      lazy { init_Sora_Medium() }

  public val Sora_SemiBold: FontResource by 
      lazy { init_Sora_SemiBold() }

  public val Sora_Thin: FontResource by 
      lazy { init_Sora_Thin() }

  public val sora_regular: FontResource by 
      lazy { init_sora_regular() }

}

/**
 * Reading each CommonMainFont0 property here forces its lazy, so collecting builds all eight
 * resources at once. Keys repeat the property names exactly, so lookups are case-sensitive:
 * "sora_regular" but "Sora_Bold".
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("Sora_Bold", CommonMainFont0.Sora_Bold)
  map.put("Sora_ExtraBold", CommonMainFont0.Sora_ExtraBold)
  map.put("Sora_ExtraLight", CommonMainFont0.Sora_ExtraLight)
  map.put("Sora_Light", CommonMainFont0.Sora_Light)
  map.put("Sora_Medium", CommonMainFont0.Sora_Medium)
  map.put("Sora_SemiBold", CommonMainFont0.Sora_SemiBold)
  map.put("Sora_Thin", CommonMainFont0.Sora_Thin)
  map.put("sora_regular", CommonMainFont0.sora_regular)
}

/**
 * Returns the cached instance from CommonMainFont0, not a new FontResource per call.
 */
internal val Res.font.Sora_Bold: FontResource
  get() = CommonMainFont0.Sora_Bold

/**
 * The id keeps the property's underscore, but the path uses a hyphen: "font:Sora_Bold" points at
 * font/Sora-Bold.ttf. The items set holds a single ResourceItem with no qualifiers.
 */
private fun init_Sora_Bold(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  id = "font:Sora_Bold",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/anop.composeapp.generated.resources/font/Sora-Bold.ttf", -1, -1),
    ),
)

internal val Res.font.Sora_ExtraBold: FontResource
  get() = CommonMainFont0.Sora_ExtraBold

private fun init_Sora_ExtraBold(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  id = "font:Sora_ExtraBold",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/anop.composeapp.generated.resources/font/Sora-ExtraBold.ttf", -1, -1),
    ),
)

internal val Res.font.Sora_ExtraLight: FontResource
  get() = CommonMainFont0.Sora_ExtraLight

private fun init_Sora_ExtraLight(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  id = "font:Sora_ExtraLight",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/anop.composeapp.generated.resources/font/Sora-ExtraLight.ttf", -1, -1),
    ),
)

internal val Res.font.Sora_Light: FontResource
  get() = CommonMainFont0.Sora_Light

private fun init_Sora_Light(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  id = "font:Sora_Light",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/anop.composeapp.generated.resources/font/Sora-Light.ttf", -1, -1),
    ),
)

internal val Res.font.Sora_Medium: FontResource
  get() = CommonMainFont0.Sora_Medium

private fun init_Sora_Medium(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  id = "font:Sora_Medium",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/anop.composeapp.generated.resources/font/Sora-Medium.ttf", -1, -1),
    ),
)

internal val Res.font.Sora_SemiBold: FontResource
  get() = CommonMainFont0.Sora_SemiBold

private fun init_Sora_SemiBold(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  id = "font:Sora_SemiBold",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/anop.composeapp.generated.resources/font/Sora-SemiBold.ttf", -1, -1),
    ),
)

internal val Res.font.Sora_Thin: FontResource
  get() = CommonMainFont0.Sora_Thin

private fun init_Sora_Thin(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  id = "font:Sora_Thin",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/anop.composeapp.generated.resources/font/Sora-Thin.ttf", -1, -1),
    ),
)

internal val Res.font.sora_regular: FontResource
  get() = CommonMainFont0.sora_regular

/**
 * Unlike the others, this file name keeps the underscore, so "font:sora_regular" maps to
 * font/sora_regular.ttf. Renaming the file means changing this path string.
 */
private fun init_sora_regular(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  id = "font:sora_regular",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/anop.composeapp.generated.resources/font/sora_regular.ttf", -1, -1),
    ),
)
