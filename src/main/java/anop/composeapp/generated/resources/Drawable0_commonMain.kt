/*
 * Builds DrawableResource values for a fixed set of drawable files and makes each one reachable in
 * two ways: by string key, through the map that _collectCommonMainDrawable0Resources fills, and by
 * name, through Res.drawable extension properties. The map entries and the getters read members of
 * CommonMainDrawable0 and add nothing of their own. Each init_ function builds a new
 * DrawableResource on its own, with an id formed from the name and a single ResourceItem that
 * points at a file under composeResources. A name therefore appears in several places that must
 * stay in step: the map key, the getter, the init_ function's id, and the file path with the
 * file's own spelling.
 */
package anop.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Adds entries to the map the caller passes and returns nothing. It never clears the map, so
 * entries already in it stay, unless one shares a key with an entry here, in which case put
 * replaces its value. Every key in this list is distinct, so calling the function twice on one map
 * leaves the same set of keys. The function carries the InternalResourceApi opt-in marker, so any
 * caller must opt in to that annotation before using it.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Keys are the accessor names, not the file names, and case matters. "Ellipse482" and
  // "ellipse_481" are separate entries, and the file Vector-2.png is stored under "Vector_2". A
  // lookup by the raw file stem "Vector-2" finds nothing.
  map.put("Ellipse482", CommonMainDrawable0.Ellipse482)
  // Ellipse482 to Ellipse486 run without gaps. A loop from 482 to 486 that prefixes each number
  // with "Ellipse" therefore finds every one of them. The number 481 is the one that breaks the
  // pattern.
  map.put("Ellipse483", CommonMainDrawable0.Ellipse483)
  map.put("Ellipse484", CommonMainDrawable0.Ellipse484)
  map.put("Ellipse485", CommonMainDrawable0.Ellipse485)
  map.put("Ellipse486", CommonMainDrawable0.Ellipse486)
  // Logo_white is one of the capitalised keys, and every capitalised key in this list points to a
  // .png file. The lower-case keys point to .png, .jpg or .xml files, so case says nothing about
  // format for them.
  map.put("Logo_white", CommonMainDrawable0.Logo_white)
  // Rectangle2 comes before Rectangle56 because the character 2 sorts before 5. Here that also
  // happens to match numeric order.
  map.put("Rectangle2", CommonMainDrawable0.Rectangle2)
  map.put("Rectangle56", CommonMainDrawable0.Rectangle56)
  // Stored as "Vector_2" because the file is Vector-2.png. A hyphen cannot appear in a Kotlin
  // identifier, so the key follows the accessor rather than the file.
  map.put("Vector_2", CommonMainDrawable0.Vector_2)
  // The key is the file stem exactly as it stands, without the .jpg extension. Renaming that file
  // means changing this key, the accessor, the id string and the path together.
  map.put("aca15636177124a78779ef4278cf1abe58d0c69f", CommonMainDrawable0.aca15636177124a78779ef4278cf1abe58d0c69f)
  map.put("add_project", CommonMainDrawable0.add_project)
  // "add_project" and "add_projects" differ only by the trailing s. They are separate files and
  // separate keys, so neither replaces the other.
  map.put("add_projects", CommonMainDrawable0.add_projects)
  // africanProfessionals2 sorts before africanProfessionalsIllustration because the digit 2 has a
  // lower character code than the capital I. Both keys point to .png files.
  map.put("africanProfessionals2", CommonMainDrawable0.africanProfessionals2)
  map.put("africanProfessionalsIllustration", CommonMainDrawable0.africanProfessionalsIllustration)
  // ant_design_message_outlined and its _2 variant are two different .xml files. The shorter key
  // sorts first because it is a prefix of the longer one.
  map.put("ant_design_message_outlined", CommonMainDrawable0.ant_design_message_outlined)
  map.put("ant_design_message_outlined_2", CommonMainDrawable0.ant_design_message_outlined_2)
  // arrowbacklong, arrowforwarddouble and arrowfront have no separators, while forward_double and
  // short_arrow_forward further down use underscores. arrowforwarddouble and forward_double are
  // different keys with different files, so a lookup for one never returns the other.
  map.put("arrowbacklong", CommonMainDrawable0.arrowbacklong)
  map.put("arrowforwarddouble", CommonMainDrawable0.arrowforwarddouble)
  map.put("arrowfront", CommonMainDrawable0.arrowfront)
  map.put("binoculars", CommonMainDrawable0.binoculars)
  map.put("blank_profile_picture_973460_1280", CommonMainDrawable0.blank_profile_picture_973460_1280)
  map.put("bookmarked", CommonMainDrawable0.bookmarked)
  map.put("camera", CommonMainDrawable0.camera)
  // The key must equal the accessor name exactly, even though this entry is split over two lines.
  map.put("change_circle_24dp_ffffff_fill0_wght400_grad0_opsz24",
      CommonMainDrawable0.change_circle_24dp_ffffff_fill0_wght400_grad0_opsz24)
  // check_circle sorts before checkicon1 because the underscore has a lower character code than
  // the letter i.
  map.put("check_circle", CommonMainDrawable0.check_circle)
  map.put("checkicon1", CommonMainDrawable0.checkicon1)
  // community and community_white_bg are distinct keys for distinct .xml files. A missing key
  // gives no result from the map, so a lookup for one never falls back to the other.
  map.put("community", CommonMainDrawable0.community)
  map.put("community_white_bg", CommonMainDrawable0.community_white_bg)
  map.put("compose_multiplatform", CommonMainDrawable0.compose_multiplatform)
  map.put("conference_call", CommonMainDrawable0.conference_call)
  map.put("copy_transparent", CommonMainDrawable0.copy_transparent)
  map.put("create_communities", CommonMainDrawable0.create_communities)
  // customer_service points to a .png file, while its neighbours create_communities and delete
  // point to .xml files. Nothing in the key shows the difference.
  map.put("customer_service", CommonMainDrawable0.customer_service)
  map.put("delete", CommonMainDrawable0.delete)
  // This entry and the next differ only in one six-character segment of the name. They are two
  // distinct files, so both keys are kept.
  map.put("done_all_24dp_2dce89_fill0_wght400_grad0_opsz24",
      CommonMainDrawable0.done_all_24dp_2dce89_fill0_wght400_grad0_opsz24)
  map.put("done_all_24dp_75fb4c_fill0_wght400_grad0_opsz24",
      CommonMainDrawable0.done_all_24dp_75fb4c_fill0_wght400_grad0_opsz24)
  // done_all_24px is a third, separate file beside the two longer done_all entries above. It sorts
  // after them because d comes before p at the first character where the keys differ.
  map.put("done_all_24px", CommonMainDrawable0.done_all_24px)
  // This key shares its ffffff segment and its whole suffix with
  // change_circle_24dp_ffffff_fill0_wght400_grad0_opsz24. Only the leading word tells the two
  // apart.
  map.put("edit_24dp_ffffff_fill0_wght400_grad0_opsz24", CommonMainDrawable0.edit_24dp_ffffff_fill0_wght400_grad0_opsz24)
  // "ellipse_481" is lower-case with an underscore, unlike "Ellipse482" to "Ellipse486". Code that
  // builds these keys from a number, as in "Ellipse" + 481, would miss this entry.
  map.put("ellipse_481", CommonMainDrawable0.ellipse_481)
  // eventsIllustration, africanProfessionalsIllustration and thrivingCommunityIllustration all
  // point to .png files. They use camelCase keys, unlike keys such as home_icon or file_icon.
  map.put("eventsIllustration", CommonMainDrawable0.eventsIllustration)
  // Like the key just above add_project, this key is the .jpg file's forty-character stem, copied
  // character for character. Map keys are compared in full, so a shortened or re-cased form finds
  // nothing.
  map.put("f03e4799edc3458b527a97fe3c814e8d4b2b6e47", CommonMainDrawable0.f03e4799edc3458b527a97fe3c814e8d4b2b6e47)
  map.put("file_icon", CommonMainDrawable0.file_icon)
  map.put("flat_color_icons_google_2", CommonMainDrawable0.flat_color_icons_google_2)
  map.put("forward_double", CommonMainDrawable0.forward_double)
  // group, group_1010, group_5 and group_onboarding are four separate keys. group_1010 sorts
  // before group_5 because the character 1 precedes 5, even though 1010 is the larger number.
  map.put("group", CommonMainDrawable0.group)
  map.put("group_1010", CommonMainDrawable0.group_1010)
  map.put("group_5", CommonMainDrawable0.group_5)
  map.put("group_onboarding", CommonMainDrawable0.group_onboarding)
  map.put("home_icon", CommonMainDrawable0.home_icon)
  // ic_outline_share sorts ahead of iconamoon_profile and iconoir_privacy_policy because the
  // underscore after ic has a lower character code than the o in icon.
  map.put("ic_outline_share", CommonMainDrawable0.ic_outline_share)
  map.put("iconamoon_profile", CommonMainDrawable0.iconamoon_profile)
  map.put("iconoir_privacy_policy", CommonMainDrawable0.iconoir_privacy_policy)
  map.put("ix_support", CommonMainDrawable0.ix_support)
  // launcherLogo starts with a lower-case l, so it sits among the l keys, far from Logo_white.
  // Both point to .png files and are looked up only by their exact spelling.
  map.put("launcherLogo", CommonMainDrawable0.launcherLogo)
  map.put("liked", CommonMainDrawable0.liked)
  map.put("line_md_twitter_x_3", CommonMainDrawable0.line_md_twitter_x_3)
  map.put("link_external", CommonMainDrawable0.link_external)
  map.put("logos_facebook_4", CommonMainDrawable0.logos_facebook_4)
  // material_symbols_bookmark_outline and bookmarked are unrelated keys despite the shared word.
  // Each resolves to its own .xml file.
  map.put("material_symbols_bookmark_outline", CommonMainDrawable0.material_symbols_bookmark_outline)
  map.put("mingcute_down_line", CommonMainDrawable0.mingcute_down_line)
  map.put("more", CommonMainDrawable0.more)
  map.put("notification", CommonMainDrawable0.notification)
  map.put("plus_icon_white", CommonMainDrawable0.plus_icon_white)
  // project and project_white are separate keys. Adding or dropping the _white suffix selects a
  // different file, and the same holds for plus_icon_white and community_white_bg.
  map.put("project", CommonMainDrawable0.project)
  map.put("project_white", CommonMainDrawable0.project_white)
  map.put("reply", CommonMainDrawable0.reply)
  map.put("reposted", CommonMainDrawable0.reposted)
  map.put("security", CommonMainDrawable0.security)
  // send_message, send_message_1 and send_png share a prefix but are three independent keys. The
  // first two point to .xml files and send_png points to a .png.
  map.put("send_message", CommonMainDrawable0.send_message)
  map.put("send_message_1", CommonMainDrawable0.send_message_1)
  map.put("send_png", CommonMainDrawable0.send_png)
  map.put("short_arrow_forward", CommonMainDrawable0.short_arrow_forward)
  map.put("solar_settings_outline", CommonMainDrawable0.solar_settings_outline)
  map.put("thrivingCommunityIllustration", CommonMainDrawable0.thrivingCommunityIllustration)
  map.put("upload_icon", CommonMainDrawable0.upload_icon)
  // The vector_N keys skip numbers (21 is followed by 27, then 33, 42, 43). Code that builds keys
  // from a counter finds no entry for the gaps.
  map.put("vector_10", CommonMainDrawable0.vector_10)
  // vector_4 to vector_9 and vector_10 to vector_21 are unbroken runs, so counting loops over
  // those two ranges find every key. Every vector_N key points to an .xml file.
  map.put("vector_11", CommonMainDrawable0.vector_11)
  map.put("vector_12", CommonMainDrawable0.vector_12)
  map.put("vector_13", CommonMainDrawable0.vector_13)
  map.put("vector_14", CommonMainDrawable0.vector_14)
  map.put("vector_15", CommonMainDrawable0.vector_15)
  map.put("vector_16", CommonMainDrawable0.vector_16)
  map.put("vector_17", CommonMainDrawable0.vector_17)
  map.put("vector_18", CommonMainDrawable0.vector_18)
  map.put("vector_19", CommonMainDrawable0.vector_19)
  map.put("vector_20", CommonMainDrawable0.vector_20)
  map.put("vector_21", CommonMainDrawable0.vector_21)
  map.put("vector_27", CommonMainDrawable0.vector_27)
  map.put("vector_33", CommonMainDrawable0.vector_33)
  // "vector_4" comes after "vector_33" because the list is in character order, not numeric order.
  // Capitalised names also sort ahead of lower-case ones. A lookup by key does not depend on this
  // order.
  map.put("vector_4", CommonMainDrawable0.vector_4)
  map.put("vector_42", CommonMainDrawable0.vector_42)
  map.put("vector_43", CommonMainDrawable0.vector_43)
  // vector_5 to vector_9 come last in the vector group. Compared as text, 5 sorts after the 4 that
  // begins vector_42 and vector_43.
  map.put("vector_5", CommonMainDrawable0.vector_5)
  map.put("vector_6", CommonMainDrawable0.vector_6)
  map.put("vector_7", CommonMainDrawable0.vector_7)
  map.put("vector_8", CommonMainDrawable0.vector_8)
  map.put("vector_9", CommonMainDrawable0.vector_9)
  map.put("visibility_off", CommonMainDrawable0.visibility_off)
  map.put("visibility_on", CommonMainDrawable0.visibility_on)
  // A new key goes wherever character order places it. Position has no effect on lookups, but
  // keeping the order makes a duplicate easy to spot. A duplicate put would silently replace the
  // earlier value under that key.
  map.put("world_icon", CommonMainDrawable0.world_icon)
  map.put("wpf_faq", CommonMainDrawable0.wpf_faq)
  map.put("write_post", CommonMainDrawable0.write_post)
  map.put("x_circle", CommonMainDrawable0.x_circle)
}

/**
 * This getter reads the value held in CommonMainDrawable0 instead of calling init_Ellipse482,
 * which builds a new DrawableResource on every call.
 */
internal val Res.drawable.Ellipse482: DrawableResource
  get() = CommonMainDrawable0.Ellipse482

/**
 * The id is "drawable:" followed by the accessor name. The one ResourceItem has an empty qualifier
 * set, so it is the only candidate for every locale, theme and density. An offset and size of -1
 * mean the whole file at that path is read, not a slice of a larger file.
 */
internal fun init_Ellipse482(): DrawableResource = DrawableResource(
  "drawable:Ellipse482",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/Ellipse482.png", -1, -1),
    )
)

/**
 * An extension property cannot hold a backing field, so this getter has to fetch the value from
 * CommonMainDrawable0 each time it is read.
 */
internal val Res.drawable.Ellipse483: DrawableResource
  get() = CommonMainDrawable0.Ellipse483

/**
 * The id, the path stem and the function name all carry Ellipse483 unchanged, because the file
 * name is already a valid Kotlin identifier.
 */
internal fun init_Ellipse483(): DrawableResource = DrawableResource(
  "drawable:Ellipse483",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/Ellipse483.png", -1, -1),
    )
)

/**
 * Res.drawable.Ellipse484 and the map key "Ellipse484" both read CommonMainDrawable0.Ellipse484.
 * The typed route and the string route therefore end at the same member.
 */
internal val Res.drawable.Ellipse484: DrawableResource
  get() = CommonMainDrawable0.Ellipse484

/**
 * To add a variant, for example one for another theme, a second ResourceItem with a non-empty
 * qualifier set would go into this setOf beside the existing item.
 */
internal fun init_Ellipse484(): DrawableResource = DrawableResource(
  "drawable:Ellipse484",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/Ellipse484.png", -1, -1),
    )
)

/**
 * Ellipse485 is read through CommonMainDrawable0 like its neighbours. Calling init_Ellipse485
 * directly would produce a separate DrawableResource with the same id and path.
 */
internal val Res.drawable.Ellipse485: DrawableResource
  get() = CommonMainDrawable0.Ellipse485

internal fun init_Ellipse485(): DrawableResource = DrawableResource(
  "drawable:Ellipse485",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/Ellipse485.png", -1, -1),
    )
)

internal val Res.drawable.Ellipse486: DrawableResource
  get() = CommonMainDrawable0.Ellipse486

/**
 * Kotlin allows the trailing comma after the ResourceItem, and it has no effect. A second item can
 * be added on the next line without editing this one.
 */
internal fun init_Ellipse486(): DrawableResource = DrawableResource(
  "drawable:Ellipse486",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/Ellipse486.png", -1, -1),
    )
)

/**
 * The getter keeps the capital L, so Kotlin code must write Res.drawable.Logo_white. Identifiers
 * are case-sensitive, and Res.drawable.logo_white does not exist.
 */
internal val Res.drawable.Logo_white: DrawableResource
  get() = CommonMainDrawable0.Logo_white

/**
 * The path stem Logo_white.png matches the name exactly, underscore included, so the getter, id
 * and path need no change of spelling.
 */
internal fun init_Logo_white(): DrawableResource = DrawableResource(
  "drawable:Logo_white",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/Logo_white.png", -1, -1),
    )
)

internal val Res.drawable.Rectangle2: DrawableResource
  get() = CommonMainDrawable0.Rectangle2

/**
 * Each path begins with composeResources/ followed by the package name as a directory. The path is
 * a string literal, so renaming the package declaration does not update it.
 */
internal fun init_Rectangle2(): DrawableResource = DrawableResource(
  "drawable:Rectangle2",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/Rectangle2.png", -1, -1),
    )
)

internal val Res.drawable.Rectangle56: DrawableResource
  get() = CommonMainDrawable0.Rectangle56

/**
 * A wrong path still builds a DrawableResource here without error, because nothing in this
 * function checks that the file exists.
 */
internal fun init_Rectangle56(): DrawableResource = DrawableResource(
  "drawable:Rectangle56",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/Rectangle56.png", -1, -1),
    )
)

/**
 * This getter is Vector_2 with a capital V. The lower-case vector_N getters further down are
 * different members, and none of them is vector_2, so Res.drawable.vector_2 does not compile.
 */
internal val Res.drawable.Vector_2: DrawableResource
  get() = CommonMainDrawable0.Vector_2

/**
 * The path keeps the hyphen of Vector-2.png, while the accessor, key and id use an underscore.
 * Matching by name against the path would therefore fail for this entry.
 */
internal fun init_Vector_2(): DrawableResource = DrawableResource(
  "drawable:Vector_2",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/Vector-2.png", -1, -1),
    )
)

/**
 * A Kotlin identifier may not start with a digit. This stem starts with a letter, as does the
 * other .jpg stem, so each can serve as a getter name unchanged.
 */
internal val Res.drawable.aca15636177124a78779ef4278cf1abe58d0c69f: DrawableResource
  get() = CommonMainDrawable0.aca15636177124a78779ef4278cf1abe58d0c69f

/**
 * This path ends in .jpg, while most entries here are .png or .xml. The id and key carry no
 * extension, so the path is the only place that names the file's format.
 */
internal fun init_aca15636177124a78779ef4278cf1abe58d0c69f(): DrawableResource = DrawableResource(
  "drawable:aca15636177124a78779ef4278cf1abe58d0c69f",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/aca15636177124a78779ef4278cf1abe58d0c69f.jpg", -1, -1),
    )
)

internal val Res.drawable.add_project: DrawableResource
  get() = CommonMainDrawable0.add_project

/**
 * The .xml files sit in the same drawable directory as the .png ones. Only the extension in the
 * path tells them apart, because the ids have none.
 */
internal fun init_add_project(): DrawableResource = DrawableResource(
  "drawable:add_project",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/add_project.xml", -1, -1),
    )
)

internal val Res.drawable.add_projects: DrawableResource
  get() = CommonMainDrawable0.add_projects

internal fun init_add_projects(): DrawableResource = DrawableResource(
  "drawable:add_projects",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/add_projects.xml", -1, -1),
    )
)

/**
 * This getter and africanProfessionalsIllustration below read two different members. Both names
 * are camelCase, and each path keeps that case.
 */
internal val Res.drawable.africanProfessionals2: DrawableResource
  get() = CommonMainDrawable0.africanProfessionals2

internal fun init_africanProfessionals2(): DrawableResource = DrawableResource(
  "drawable:africanProfessionals2",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/africanProfessionals2.png", -1, -1),
    )
)

internal val Res.drawable.africanProfessionalsIllustration: DrawableResource
  get() = CommonMainDrawable0.africanProfessionalsIllustration

internal fun init_africanProfessionalsIllustration(): DrawableResource = DrawableResource(
  "drawable:africanProfessionalsIllustration",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/africanProfessionalsIllustration.png", -1, -1),
    )
)

internal val Res.drawable.ant_design_message_outlined: DrawableResource
  get() = CommonMainDrawable0.ant_design_message_outlined

internal fun init_ant_design_message_outlined(): DrawableResource = DrawableResource(
  "drawable:ant_design_message_outlined",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/ant_design_message_outlined.xml", -1, -1),
    )
)

internal val Res.drawable.ant_design_message_outlined_2: DrawableResource
  get() = CommonMainDrawable0.ant_design_message_outlined_2

/**
 * The _2 suffix is part of the file stem and is not parsed by this code. Nothing here links this
 * resource to ant_design_message_outlined.
 */
internal fun init_ant_design_message_outlined_2(): DrawableResource = DrawableResource(
  "drawable:ant_design_message_outlined_2",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/ant_design_message_outlined_2.xml", -1, -1),
    )
)

internal val Res.drawable.arrowbacklong: DrawableResource
  get() = CommonMainDrawable0.arrowbacklong

/**
 * The stem arrowbacklong has no separators, so the getter, id and path spell it identically and no
 * hyphen-to-underscore mapping applies.
 */
internal fun init_arrowbacklong(): DrawableResource = DrawableResource(
  "drawable:arrowbacklong",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/arrowbacklong.xml", -1, -1),
    )
)

internal val Res.drawable.arrowforwarddouble: DrawableResource
  get() = CommonMainDrawable0.arrowforwarddouble

internal fun init_arrowforwarddouble(): DrawableResource = DrawableResource(
  "drawable:arrowforwarddouble",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/arrowforwarddouble.xml", -1, -1),
    )
)

internal val Res.drawable.arrowfront: DrawableResource
  get() = CommonMainDrawable0.arrowfront

internal fun init_arrowfront(): DrawableResource = DrawableResource(
  "drawable:arrowfront",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/arrowfront.xml", -1, -1),
    )
)

internal val Res.drawable.binoculars: DrawableResource
  get() = CommonMainDrawable0.binoculars

internal fun init_binoculars(): DrawableResource = DrawableResource(
  "drawable:binoculars",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/binoculars.xml", -1, -1),
    )
)

internal val Res.drawable.blank_profile_picture_973460_1280: DrawableResource
  get() = CommonMainDrawable0.blank_profile_picture_973460_1280

/**
 * The file is blank-profile-picture-973460_1280.png, and the accessor is
 * blank_profile_picture_973460_1280. Three hyphens became underscores, while the existing "_1280"
 * stayed as it was. The accessor name alone does not show which underscores were hyphens, so the
 * path has to be copied from the real file name.
 */
internal fun init_blank_profile_picture_973460_1280(): DrawableResource = DrawableResource(
  "drawable:blank_profile_picture_973460_1280",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/blank-profile-picture-973460_1280.png", -1, -1),
    )
)

internal val Res.drawable.bookmarked: DrawableResource
  get() = CommonMainDrawable0.bookmarked

internal fun init_bookmarked(): DrawableResource = DrawableResource(
  "drawable:bookmarked",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/bookmarked.xml", -1, -1),
    )
)

internal val Res.drawable.camera: DrawableResource
  get() = CommonMainDrawable0.camera

internal fun init_camera(): DrawableResource = DrawableResource(
  "drawable:camera",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/camera.xml", -1, -1),
    )
)

/**
 * The getter carries the full stem, so callers write
 * Res.drawable.change_circle_24dp_ffffff_fill0_wght400_grad0_opsz24. This code defines no shorter
 * alias for it.
 */
internal val Res.drawable.change_circle_24dp_ffffff_fill0_wght400_grad0_opsz24: DrawableResource
  get() = CommonMainDrawable0.change_circle_24dp_ffffff_fill0_wght400_grad0_opsz24

internal fun init_change_circle_24dp_ffffff_fill0_wght400_grad0_opsz24(): DrawableResource = DrawableResource(
  "drawable:change_circle_24dp_ffffff_fill0_wght400_grad0_opsz24",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/change_circle_24dp_ffffff_fill0_wght400_grad0_opsz24.xml", -1, -1),
    )
)

internal val Res.drawable.check_circle: DrawableResource
  get() = CommonMainDrawable0.check_circle

internal fun init_check_circle(): DrawableResource = DrawableResource(
  "drawable:check_circle",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/check_circle.xml", -1, -1),
    )
)

internal val Res.drawable.checkicon1: DrawableResource
  get() = CommonMainDrawable0.checkicon1

internal fun init_checkicon1(): DrawableResource = DrawableResource(
  "drawable:checkicon1",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/checkicon1.xml", -1, -1),
    )
)

internal val Res.drawable.community: DrawableResource
  get() = CommonMainDrawable0.community

/**
 * community.xml and community_white_bg.xml are separate files. Putting one path in the other's
 * init_ function would make both ids name the same image.
 */
internal fun init_community(): DrawableResource = DrawableResource(
  "drawable:community",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/community.xml", -1, -1),
    )
)

internal val Res.drawable.community_white_bg: DrawableResource
  get() = CommonMainDrawable0.community_white_bg

internal fun init_community_white_bg(): DrawableResource = DrawableResource(
  "drawable:community_white_bg",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/community_white_bg.xml", -1, -1),
    )
)

internal val Res.drawable.compose_multiplatform: DrawableResource
  get() = CommonMainDrawable0.compose_multiplatform

/**
 * The file is compose-multiplatform.xml, and the accessor and id are compose_multiplatform. The
 * path must keep the hyphen or the file will not be found.
 */
internal fun init_compose_multiplatform(): DrawableResource = DrawableResource(
  "drawable:compose_multiplatform",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/compose-multiplatform.xml", -1, -1),
    )
)

internal val Res.drawable.conference_call: DrawableResource
  get() = CommonMainDrawable0.conference_call

internal fun init_conference_call(): DrawableResource = DrawableResource(
  "drawable:conference_call",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/conference_call.xml", -1, -1),
    )
)

internal val Res.drawable.copy_transparent: DrawableResource
  get() = CommonMainDrawable0.copy_transparent

internal fun init_copy_transparent(): DrawableResource = DrawableResource(
  "drawable:copy_transparent",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/copy_transparent.xml", -1, -1),
    )
)

internal val Res.drawable.create_communities: DrawableResource
  get() = CommonMainDrawable0.create_communities

internal fun init_create_communities(): DrawableResource = DrawableResource(
  "drawable:create_communities",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/create_communities.xml", -1, -1),
    )
)

internal val Res.drawable.customer_service: DrawableResource
  get() = CommonMainDrawable0.customer_service

internal fun init_customer_service(): DrawableResource = DrawableResource(
  "drawable:customer_service",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/customer_service.png", -1, -1),
    )
)

/**
 * delete is not a Kotlin keyword, so the getter uses it as a plain name with no backticks. The
 * same holds for more further down.
 */
internal val Res.drawable.delete: DrawableResource
  get() = CommonMainDrawable0.delete

internal fun init_delete(): DrawableResource = DrawableResource(
  "drawable:delete",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/delete.xml", -1, -1),
    )
)

internal val Res.drawable.done_all_24dp_2dce89_fill0_wght400_grad0_opsz24: DrawableResource
  get() = CommonMainDrawable0.done_all_24dp_2dce89_fill0_wght400_grad0_opsz24

internal fun init_done_all_24dp_2dce89_fill0_wght400_grad0_opsz24(): DrawableResource = DrawableResource(
  "drawable:done_all_24dp_2dce89_fill0_wght400_grad0_opsz24",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/done_all_24dp_2dce89_fill0_wght400_grad0_opsz24.xml", -1, -1),
    )
)

internal val Res.drawable.done_all_24dp_75fb4c_fill0_wght400_grad0_opsz24: DrawableResource
  get() = CommonMainDrawable0.done_all_24dp_75fb4c_fill0_wght400_grad0_opsz24

internal fun init_done_all_24dp_75fb4c_fill0_wght400_grad0_opsz24(): DrawableResource = DrawableResource(
  "drawable:done_all_24dp_75fb4c_fill0_wght400_grad0_opsz24",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/done_all_24dp_75fb4c_fill0_wght400_grad0_opsz24.xml", -1, -1),
    )
)

internal val Res.drawable.done_all_24px: DrawableResource
  get() = CommonMainDrawable0.done_all_24px

internal fun init_done_all_24px(): DrawableResource = DrawableResource(
  "drawable:done_all_24px",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/done_all_24px.xml", -1, -1),
    )
)

internal val Res.drawable.edit_24dp_ffffff_fill0_wght400_grad0_opsz24: DrawableResource
  get() = CommonMainDrawable0.edit_24dp_ffffff_fill0_wght400_grad0_opsz24

internal fun init_edit_24dp_ffffff_fill0_wght400_grad0_opsz24(): DrawableResource = DrawableResource(
  "drawable:edit_24dp_ffffff_fill0_wght400_grad0_opsz24",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/edit_24dp_ffffff_fill0_wght400_grad0_opsz24.xml", -1, -1),
    )
)

/**
 * Code that writes Res.drawable.Ellipse481 will not compile, because ellipse_481 is the only
 * member for that number.
 */
internal val Res.drawable.ellipse_481: DrawableResource
  get() = CommonMainDrawable0.ellipse_481

/**
 * The path stem ellipse_481.png keeps the lower-case e and the underscore, so the id, the path and
 * the getter agree without any change of spelling.
 */
internal fun init_ellipse_481(): DrawableResource = DrawableResource(
  "drawable:ellipse_481",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/ellipse_481.png", -1, -1),
    )
)

internal val Res.drawable.eventsIllustration: DrawableResource
  get() = CommonMainDrawable0.eventsIllustration

internal fun init_eventsIllustration(): DrawableResource = DrawableResource(
  "drawable:eventsIllustration",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/eventsIllustration.png", -1, -1),
    )
)

internal val Res.drawable.f03e4799edc3458b527a97fe3c814e8d4b2b6e47: DrawableResource
  get() = CommonMainDrawable0.f03e4799edc3458b527a97fe3c814e8d4b2b6e47

internal fun init_f03e4799edc3458b527a97fe3c814e8d4b2b6e47(): DrawableResource = DrawableResource(
  "drawable:f03e4799edc3458b527a97fe3c814e8d4b2b6e47",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/f03e4799edc3458b527a97fe3c814e8d4b2b6e47.jpg", -1, -1),
    )
)

internal val Res.drawable.file_icon: DrawableResource
  get() = CommonMainDrawable0.file_icon

internal fun init_file_icon(): DrawableResource = DrawableResource(
  "drawable:file_icon",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/file_icon.xml", -1, -1),
    )
)

internal val Res.drawable.flat_color_icons_google_2: DrawableResource
  get() = CommonMainDrawable0.flat_color_icons_google_2

/**
 * The file is flat-color-icons_google-2.png, which mixes hyphens and underscores. All of them
 * appear as underscores in flat_color_icons_google_2.
 */
internal fun init_flat_color_icons_google_2(): DrawableResource = DrawableResource(
  "drawable:flat_color_icons_google_2",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/flat-color-icons_google-2.png", -1, -1),
    )
)

internal val Res.drawable.forward_double: DrawableResource
  get() = CommonMainDrawable0.forward_double

internal fun init_forward_double(): DrawableResource = DrawableResource(
  "drawable:forward_double",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/forward_double.xml", -1, -1),
    )
)

internal val Res.drawable.group: DrawableResource
  get() = CommonMainDrawable0.group

/**
 * The id drawable:group must differ from drawable:group_5, drawable:group_1010 and
 * drawable:group_onboarding. Being a prefix of those ids does not make it equal to any of them.
 */
internal fun init_group(): DrawableResource = DrawableResource(
  "drawable:group",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/group.xml", -1, -1),
    )
)

internal val Res.drawable.group_1010: DrawableResource
  get() = CommonMainDrawable0.group_1010

internal fun init_group_1010(): DrawableResource = DrawableResource(
  "drawable:group_1010",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/group_1010.xml", -1, -1),
    )
)

internal val Res.drawable.group_5: DrawableResource
  get() = CommonMainDrawable0.group_5

/**
 * group_5.xml and group_1010.xml sit in the same directory. The number is only part of the stem
 * and is not parsed anywhere in this code.
 */
internal fun init_group_5(): DrawableResource = DrawableResource(
  "drawable:group_5",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/group_5.xml", -1, -1),
    )
)

internal val Res.drawable.group_onboarding: DrawableResource
  get() = CommonMainDrawable0.group_onboarding

/**
 * group_onboarding is a .png, while group and group_5 are .xml. A similar name does not mean a
 * similar file type.
 */
internal fun init_group_onboarding(): DrawableResource = DrawableResource(
  "drawable:group_onboarding",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/group_onboarding.png", -1, -1),
    )
)

internal val Res.drawable.home_icon: DrawableResource
  get() = CommonMainDrawable0.home_icon

internal fun init_home_icon(): DrawableResource = DrawableResource(
  "drawable:home_icon",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/home_icon.xml", -1, -1),
    )
)

/**
 * ic_outline_share keeps its ic_ prefix in the getter, id and path. No part of the stem is dropped
 * to form the name.
 */
internal val Res.drawable.ic_outline_share: DrawableResource
  get() = CommonMainDrawable0.ic_outline_share

internal fun init_ic_outline_share(): DrawableResource = DrawableResource(
  "drawable:ic_outline_share",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/ic_outline_share.xml", -1, -1),
    )
)

internal val Res.drawable.iconamoon_profile: DrawableResource
  get() = CommonMainDrawable0.iconamoon_profile

internal fun init_iconamoon_profile(): DrawableResource = DrawableResource(
  "drawable:iconamoon_profile",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/iconamoon_profile.xml", -1, -1),
    )
)

internal val Res.drawable.iconoir_privacy_policy: DrawableResource
  get() = CommonMainDrawable0.iconoir_privacy_policy

internal fun init_iconoir_privacy_policy(): DrawableResource = DrawableResource(
  "drawable:iconoir_privacy_policy",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/iconoir_privacy_policy.xml", -1, -1),
    )
)

internal val Res.drawable.ix_support: DrawableResource
  get() = CommonMainDrawable0.ix_support

internal fun init_ix_support(): DrawableResource = DrawableResource(
  "drawable:ix_support",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/ix_support.xml", -1, -1),
    )
)

/**
 * launcherLogo reads a .png, unlike ix_support and liked beside it, which are .xml. It is an
 * ordinary drawable here with no special handling in this code.
 */
internal val Res.drawable.launcherLogo: DrawableResource
  get() = CommonMainDrawable0.launcherLogo

internal fun init_launcherLogo(): DrawableResource = DrawableResource(
  "drawable:launcherLogo",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/launcherLogo.png", -1, -1),
    )
)

internal val Res.drawable.liked: DrawableResource
  get() = CommonMainDrawable0.liked

internal fun init_liked(): DrawableResource = DrawableResource(
  "drawable:liked",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/liked.xml", -1, -1),
    )
)

internal val Res.drawable.line_md_twitter_x_3: DrawableResource
  get() = CommonMainDrawable0.line_md_twitter_x_3

/**
 * The file is line-md_twitter-x-3.png, and all three hyphens became underscores in the accessor.
 * The path keeps them as they are.
 */
internal fun init_line_md_twitter_x_3(): DrawableResource = DrawableResource(
  "drawable:line_md_twitter_x_3",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/line-md_twitter-x-3.png", -1, -1),
    )
)

internal val Res.drawable.link_external: DrawableResource
  get() = CommonMainDrawable0.link_external

internal fun init_link_external(): DrawableResource = DrawableResource(
  "drawable:link_external",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/link_external.xml", -1, -1),
    )
)

internal val Res.drawable.logos_facebook_4: DrawableResource
  get() = CommonMainDrawable0.logos_facebook_4

/**
 * The file is logos_facebook-4.png. Only the last separator was a hyphen, so the path differs from
 * the accessor in that one character.
 */
internal fun init_logos_facebook_4(): DrawableResource = DrawableResource(
  "drawable:logos_facebook_4",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/logos_facebook-4.png", -1, -1),
    )
)

internal val Res.drawable.material_symbols_bookmark_outline: DrawableResource
  get() = CommonMainDrawable0.material_symbols_bookmark_outline

internal fun init_material_symbols_bookmark_outline(): DrawableResource = DrawableResource(
  "drawable:material_symbols_bookmark_outline",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/material_symbols_bookmark_outline.xml", -1, -1),
    )
)

internal val Res.drawable.mingcute_down_line: DrawableResource
  get() = CommonMainDrawable0.mingcute_down_line

internal fun init_mingcute_down_line(): DrawableResource = DrawableResource(
  "drawable:mingcute_down_line",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/mingcute_down_line.xml", -1, -1),
    )
)

internal val Res.drawable.more: DrawableResource
  get() = CommonMainDrawable0.more

internal fun init_more(): DrawableResource = DrawableResource(
  "drawable:more",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/more.xml", -1, -1),
    )
)

internal val Res.drawable.notification: DrawableResource
  get() = CommonMainDrawable0.notification

internal fun init_notification(): DrawableResource = DrawableResource(
  "drawable:notification",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/notification.xml", -1, -1),
    )
)

internal val Res.drawable.plus_icon_white: DrawableResource
  get() = CommonMainDrawable0.plus_icon_white

internal fun init_plus_icon_white(): DrawableResource = DrawableResource(
  "drawable:plus_icon_white",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/plus_icon_white.xml", -1, -1),
    )
)

internal val Res.drawable.project: DrawableResource
  get() = CommonMainDrawable0.project

internal fun init_project(): DrawableResource = DrawableResource(
  "drawable:project",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/project.xml", -1, -1),
    )
)

internal val Res.drawable.project_white: DrawableResource
  get() = CommonMainDrawable0.project_white

internal fun init_project_white(): DrawableResource = DrawableResource(
  "drawable:project_white",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/project_white.xml", -1, -1),
    )
)

internal val Res.drawable.reply: DrawableResource
  get() = CommonMainDrawable0.reply

internal fun init_reply(): DrawableResource = DrawableResource(
  "drawable:reply",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/reply.xml", -1, -1),
    )
)

internal val Res.drawable.reposted: DrawableResource
  get() = CommonMainDrawable0.reposted

internal fun init_reposted(): DrawableResource = DrawableResource(
  "drawable:reposted",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/reposted.xml", -1, -1),
    )
)

internal val Res.drawable.security: DrawableResource
  get() = CommonMainDrawable0.security

internal fun init_security(): DrawableResource = DrawableResource(
  "drawable:security",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/security.xml", -1, -1),
    )
)

internal val Res.drawable.send_message: DrawableResource
  get() = CommonMainDrawable0.send_message

internal fun init_send_message(): DrawableResource = DrawableResource(
  "drawable:send_message",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/send_message.xml", -1, -1),
    )
)

internal val Res.drawable.send_message_1: DrawableResource
  get() = CommonMainDrawable0.send_message_1

/**
 * send_message_1 is a separate .xml file whose stem ends in _1. The digit is copied into the id
 * and the path unchanged.
 */
internal fun init_send_message_1(): DrawableResource = DrawableResource(
  "drawable:send_message_1",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/send_message_1.xml", -1, -1),
    )
)

internal val Res.drawable.send_png: DrawableResource
  get() = CommonMainDrawable0.send_png

/**
 * The accessor name ends in "_png" and the path also ends in .png, so the file is send_png.png.
 * The suffix in the name is part of the stem and is not read as an extension.
 */
internal fun init_send_png(): DrawableResource = DrawableResource(
  "drawable:send_png",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/send_png.png", -1, -1),
    )
)

internal val Res.drawable.short_arrow_forward: DrawableResource
  get() = CommonMainDrawable0.short_arrow_forward

internal fun init_short_arrow_forward(): DrawableResource = DrawableResource(
  "drawable:short_arrow_forward",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/short_arrow_forward.xml", -1, -1),
    )
)

internal val Res.drawable.solar_settings_outline: DrawableResource
  get() = CommonMainDrawable0.solar_settings_outline

internal fun init_solar_settings_outline(): DrawableResource = DrawableResource(
  "drawable:solar_settings_outline",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/solar_settings_outline.xml", -1, -1),
    )
)

internal val Res.drawable.thrivingCommunityIllustration: DrawableResource
  get() = CommonMainDrawable0.thrivingCommunityIllustration

/**
 * Like the other Illustration entries, this path ends in .png and keeps the camelCase stem, with
 * no underscores added.
 */
internal fun init_thrivingCommunityIllustration(): DrawableResource = DrawableResource(
  "drawable:thrivingCommunityIllustration",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/thrivingCommunityIllustration.png", -1, -1),
    )
)

internal val Res.drawable.upload_icon: DrawableResource
  get() = CommonMainDrawable0.upload_icon

internal fun init_upload_icon(): DrawableResource = DrawableResource(
  "drawable:upload_icon",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/upload_icon.xml", -1, -1),
    )
)

/**
 * vector_10 begins the lower-case vector getters. Each one reads its own member of
 * CommonMainDrawable0, and each init_vector_N builds a DrawableResource for vector_N.xml.
 */
internal val Res.drawable.vector_10: DrawableResource
  get() = CommonMainDrawable0.vector_10

/**
 * In every vector entry the id, the path and the function name carry the same number. A mismatch,
 * such as an id of drawable:vector_10 paired with a path ending in vector_11.xml, would make this
 * resource load another file.
 */
internal fun init_vector_10(): DrawableResource = DrawableResource(
  "drawable:vector_10",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_10.xml", -1, -1),
    )
)

internal val Res.drawable.vector_11: DrawableResource
  get() = CommonMainDrawable0.vector_11

internal fun init_vector_11(): DrawableResource = DrawableResource(
  "drawable:vector_11",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_11.xml", -1, -1),
    )
)

internal val Res.drawable.vector_12: DrawableResource
  get() = CommonMainDrawable0.vector_12

internal fun init_vector_12(): DrawableResource = DrawableResource(
  "drawable:vector_12",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_12.xml", -1, -1),
    )
)

internal val Res.drawable.vector_13: DrawableResource
  get() = CommonMainDrawable0.vector_13

internal fun init_vector_13(): DrawableResource = DrawableResource(
  "drawable:vector_13",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_13.xml", -1, -1),
    )
)

internal val Res.drawable.vector_14: DrawableResource
  get() = CommonMainDrawable0.vector_14

internal fun init_vector_14(): DrawableResource = DrawableResource(
  "drawable:vector_14",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_14.xml", -1, -1),
    )
)

internal val Res.drawable.vector_15: DrawableResource
  get() = CommonMainDrawable0.vector_15

internal fun init_vector_15(): DrawableResource = DrawableResource(
  "drawable:vector_15",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_15.xml", -1, -1),
    )
)

internal val Res.drawable.vector_16: DrawableResource
  get() = CommonMainDrawable0.vector_16

internal fun init_vector_16(): DrawableResource = DrawableResource(
  "drawable:vector_16",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_16.xml", -1, -1),
    )
)

internal val Res.drawable.vector_17: DrawableResource
  get() = CommonMainDrawable0.vector_17

internal fun init_vector_17(): DrawableResource = DrawableResource(
  "drawable:vector_17",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_17.xml", -1, -1),
    )
)

internal val Res.drawable.vector_18: DrawableResource
  get() = CommonMainDrawable0.vector_18

internal fun init_vector_18(): DrawableResource = DrawableResource(
  "drawable:vector_18",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_18.xml", -1, -1),
    )
)

internal val Res.drawable.vector_19: DrawableResource
  get() = CommonMainDrawable0.vector_19

internal fun init_vector_19(): DrawableResource = DrawableResource(
  "drawable:vector_19",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_19.xml", -1, -1),
    )
)

internal val Res.drawable.vector_20: DrawableResource
  get() = CommonMainDrawable0.vector_20

internal fun init_vector_20(): DrawableResource = DrawableResource(
  "drawable:vector_20",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_20.xml", -1, -1),
    )
)

internal val Res.drawable.vector_21: DrawableResource
  get() = CommonMainDrawable0.vector_21

internal fun init_vector_21(): DrawableResource = DrawableResource(
  "drawable:vector_21",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_21.xml", -1, -1),
    )
)

/**
 * vector_27 follows vector_21 here, and no getters exist for vector_22 to vector_26. Writing
 * Res.drawable.vector_22 therefore fails to compile rather than failing at run time.
 */
internal val Res.drawable.vector_27: DrawableResource
  get() = CommonMainDrawable0.vector_27

internal fun init_vector_27(): DrawableResource = DrawableResource(
  "drawable:vector_27",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_27.xml", -1, -1),
    )
)

internal val Res.drawable.vector_33: DrawableResource
  get() = CommonMainDrawable0.vector_33

internal fun init_vector_33(): DrawableResource = DrawableResource(
  "drawable:vector_33",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_33.xml", -1, -1),
    )
)

/**
 * Among the getters vector_4 also follows vector_33, because the getters use the same character
 * order as the map entries.
 */
internal val Res.drawable.vector_4: DrawableResource
  get() = CommonMainDrawable0.vector_4

internal fun init_vector_4(): DrawableResource = DrawableResource(
  "drawable:vector_4",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_4.xml", -1, -1),
    )
)

internal val Res.drawable.vector_42: DrawableResource
  get() = CommonMainDrawable0.vector_42

internal fun init_vector_42(): DrawableResource = DrawableResource(
  "drawable:vector_42",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_42.xml", -1, -1),
    )
)

internal val Res.drawable.vector_43: DrawableResource
  get() = CommonMainDrawable0.vector_43

internal fun init_vector_43(): DrawableResource = DrawableResource(
  "drawable:vector_43",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_43.xml", -1, -1),
    )
)

internal val Res.drawable.vector_5: DrawableResource
  get() = CommonMainDrawable0.vector_5

internal fun init_vector_5(): DrawableResource = DrawableResource(
  "drawable:vector_5",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_5.xml", -1, -1),
    )
)

internal val Res.drawable.vector_6: DrawableResource
  get() = CommonMainDrawable0.vector_6

internal fun init_vector_6(): DrawableResource = DrawableResource(
  "drawable:vector_6",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_6.xml", -1, -1),
    )
)

internal val Res.drawable.vector_7: DrawableResource
  get() = CommonMainDrawable0.vector_7

internal fun init_vector_7(): DrawableResource = DrawableResource(
  "drawable:vector_7",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_7.xml", -1, -1),
    )
)

internal val Res.drawable.vector_8: DrawableResource
  get() = CommonMainDrawable0.vector_8

internal fun init_vector_8(): DrawableResource = DrawableResource(
  "drawable:vector_8",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_8.xml", -1, -1),
    )
)

/**
 * vector_9 is the last vector getter because 9 sorts after every other leading digit in the group.
 */
internal val Res.drawable.vector_9: DrawableResource
  get() = CommonMainDrawable0.vector_9

internal fun init_vector_9(): DrawableResource = DrawableResource(
  "drawable:vector_9",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/vector_9.xml", -1, -1),
    )
)

internal val Res.drawable.visibility_off: DrawableResource
  get() = CommonMainDrawable0.visibility_off

/**
 * The file is visibility-off.xml. The hyphen becomes an underscore in visibility_off, and the next
 * entry follows the same rule.
 */
internal fun init_visibility_off(): DrawableResource = DrawableResource(
  "drawable:visibility_off",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/visibility-off.xml", -1, -1),
    )
)

internal val Res.drawable.visibility_on: DrawableResource
  get() = CommonMainDrawable0.visibility_on

/**
 * The file is visibility-on.xml. Its accessor differs from visibility_off only in the suffix, so
 * the two must be chosen by exact name.
 */
internal fun init_visibility_on(): DrawableResource = DrawableResource(
  "drawable:visibility_on",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/visibility-on.xml", -1, -1),
    )
)

internal val Res.drawable.world_icon: DrawableResource
  get() = CommonMainDrawable0.world_icon

internal fun init_world_icon(): DrawableResource = DrawableResource(
  "drawable:world_icon",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/world_icon.xml", -1, -1),
    )
)

internal val Res.drawable.wpf_faq: DrawableResource
  get() = CommonMainDrawable0.wpf_faq

internal fun init_wpf_faq(): DrawableResource = DrawableResource(
  "drawable:wpf_faq",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/wpf_faq.xml", -1, -1),
    )
)

internal val Res.drawable.write_post: DrawableResource
  get() = CommonMainDrawable0.write_post

internal fun init_write_post(): DrawableResource = DrawableResource(
  "drawable:write_post",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/write_post.xml", -1, -1),
    )
)

/**
 * x_circle is the last entry in character order, both here and in the map.
 */
internal val Res.drawable.x_circle: DrawableResource
  get() = CommonMainDrawable0.x_circle

/**
 * Adding a drawable means writing a getter and an init_ function like this pair, a matching member
 * in CommonMainDrawable0, and a map.put line in _collectCommonMainDrawable0Resources. Without the
 * map line the getter still compiles, but a lookup by string key finds nothing.
 */
internal fun init_x_circle(): DrawableResource = DrawableResource(
  "drawable:x_circle",
    setOf(
      ResourceItem(setOf(), "composeResources/anop.composeapp.generated.resources/drawable/x_circle.xml", -1, -1),
    )
)
