/*
 * Builds one name-keyed lookup map per resource kind and exposes each one through a read-only
 * extension property on Res. Each map is filled on first access by a collector function. The
 * string-array and plural maps stay empty, because nothing fills them.
 */
package anop.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Built once, under lazy's default synchronized initialization, so every caller of
 * allDrawableResources shares this single instance.
 */
private val drawableResourcesMap: MutableMap<String, DrawableResource> by lazy {
  mutableMapOf<String, DrawableResource>().also {
    _collectCommonMainDrawable0Resources(it)
  }
}

private val stringResourcesMap: MutableMap<String, StringResource> by lazy {
  mutableMapOf<String, StringResource>().also {
    _collectCommonMainString0Resources(it)
  }
}

private val stringArrayResourcesMap: MutableMap<String, StringArrayResource> by lazy {
  mutableMapOf<String, StringArrayResource>()
}

private val pluralStringResourcesMap: MutableMap<String, PluralStringResource> by lazy {
  mutableMapOf<String, PluralStringResource>()
}

/**
 * The first access runs _collectCommonMainFont0Resources, which also forces all eight font lazies
 * at once.
 */
private val fontResourcesMap: MutableMap<String, FontResource> by lazy {
  mutableMapOf<String, FontResource>().also {
    _collectCommonMainFont0Resources(it)
  }
}

 /**
  * Returns the backing mutable map itself, not a copy; the Map type only hides the mutators.
  */
 val Res.allDrawableResources: Map<String, DrawableResource>
  get() = drawableResourcesMap

 val Res.allStringResources: Map<String, StringResource>
  get() = stringResourcesMap

 val Res.allStringArrayResources: Map<String, StringArrayResource>
  get() = stringArrayResourcesMap

 val Res.allPluralStringResources: Map<String, PluralStringResource>
  get() = pluralStringResourcesMap

 val Res.allFontResources: Map<String, FontResource>
  get() = fontResourcesMap
