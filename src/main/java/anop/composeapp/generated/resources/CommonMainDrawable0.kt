/*
 * Exposes a fixed set of drawable resource handles as read-only properties of one shared object,
 * so other code can reach each image through a property. Each property is backed by a Kotlin lazy
 * delegate. The delegate calls the matching init_ function on first read and caches the returned
 * DrawableResource for every later read. No property depends on another, so they can be read in
 * any order, and reading one never builds the rest. The object holds no state beyond these cached
 * values.
 */
package anop.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * As a Kotlin object it has a single instance per process, created when first touched, and
 * internal visibility keeps it reachable only from within the same module. Creating the object
 * runs no init_ function, because each lazy delegate only stores its lambda until that property is
 * read.
 */
internal object CommonMainDrawable0 {
  /**
   * The first read of Ellipse482 runs init_Ellipse482 under the default synchronized lazy mode, so
   * two threads reading at once still get one call and one shared result. If that call throws,
   * nothing is cached and the next read calls it again. The same behaviour holds for every
   * property below.
   */
  public val Ellipse482: DrawableResource by
      lazy { init_Ellipse482() }

  public val Ellipse483: DrawableResource by
      lazy { init_Ellipse483() }

  public val Ellipse484: DrawableResource by
      lazy { init_Ellipse484() }

  public val Ellipse485: DrawableResource by
      lazy { init_Ellipse485() }

  public val Ellipse486: DrawableResource by
      lazy { init_Ellipse486() }

  public val Logo_white: DrawableResource by
      lazy { init_Logo_white() }

  public val Rectangle2: DrawableResource by
      lazy { init_Rectangle2() }

  public val Rectangle56: DrawableResource by
      lazy { init_Rectangle56() }

  public val Vector_2: DrawableResource by
      lazy { init_Vector_2() }

  /**
   * Each property calls the init_ function whose suffix equals its own name, so adding an entry
   * means declaring both under one identifier. Identifiers such as this one are used as they
   * stand.
   */
  public val aca15636177124a78779ef4278cf1abe58d0c69f: DrawableResource by
      lazy { init_aca15636177124a78779ef4278cf1abe58d0c69f() }

  public val add_project: DrawableResource by
      lazy { init_add_project() }

  public val add_projects: DrawableResource by
      lazy { init_add_projects() }

  public val africanProfessionals2: DrawableResource by
      lazy { init_africanProfessionals2() }

  public val africanProfessionalsIllustration: DrawableResource by
      lazy { init_africanProfessionalsIllustration() }

  public val ant_design_message_outlined: DrawableResource by
      lazy { init_ant_design_message_outlined() }

  public val ant_design_message_outlined_2: DrawableResource by
      lazy { init_ant_design_message_outlined_2() }

  public val arrowbacklong: DrawableResource by
      lazy { init_arrowbacklong() }

  public val arrowforwarddouble: DrawableResource by
      lazy { init_arrowforwarddouble() }

  public val arrowfront: DrawableResource by
      lazy { init_arrowfront() }

  public val binoculars: DrawableResource by
      lazy { init_binoculars() }

  public val blank_profile_picture_973460_1280: DrawableResource by
      lazy { init_blank_profile_picture_973460_1280() }

  public val bookmarked: DrawableResource by
      lazy { init_bookmarked() }

  public val camera: DrawableResource by
      lazy { init_camera() }

  /**
   * Names keep their digits and underscores exactly, so callers must spell them the same way.
   * Every name here uses only letters, digits and underscores, the characters a plain Kotlin
   * identifier allows.
   */
  public val change_circle_24dp_ffffff_fill0_wght400_grad0_opsz24: DrawableResource by
      lazy { init_change_circle_24dp_ffffff_fill0_wght400_grad0_opsz24() }

  public val check_circle: DrawableResource by
      lazy { init_check_circle() }

  public val checkicon1: DrawableResource by
      lazy { init_checkicon1() }

  public val community: DrawableResource by
      lazy { init_community() }

  public val community_white_bg: DrawableResource by
      lazy { init_community_white_bg() }

  public val compose_multiplatform: DrawableResource by
      lazy { init_compose_multiplatform() }

  public val conference_call: DrawableResource by
      lazy { init_conference_call() }

  public val copy_transparent: DrawableResource by
      lazy { init_copy_transparent() }

  public val create_communities: DrawableResource by
      lazy { init_create_communities() }

  public val customer_service: DrawableResource by
      lazy { init_customer_service() }

  public val delete: DrawableResource by
      lazy { init_delete() }

  /**
   * This name and the next differ in a single segment, yet they are separate properties with
   * separate delegates. Each one is initialized and cached on its own.
   */
  public val done_all_24dp_2dce89_fill0_wght400_grad0_opsz24: DrawableResource by
      lazy { init_done_all_24dp_2dce89_fill0_wght400_grad0_opsz24() }

  public val done_all_24dp_75fb4c_fill0_wght400_grad0_opsz24: DrawableResource by
      lazy { init_done_all_24dp_75fb4c_fill0_wght400_grad0_opsz24() }

  public val done_all_24px: DrawableResource by
      lazy { init_done_all_24px() }

  public val edit_24dp_ffffff_fill0_wght400_grad0_opsz24: DrawableResource by
      lazy { init_edit_24dp_ffffff_fill0_wght400_grad0_opsz24() }

  public val ellipse_481: DrawableResource by
      lazy { init_ellipse_481() }

  public val eventsIllustration: DrawableResource by
      lazy { init_eventsIllustration() }

  public val f03e4799edc3458b527a97fe3c814e8d4b2b6e47: DrawableResource by
      lazy { init_f03e4799edc3458b527a97fe3c814e8d4b2b6e47() }

  public val file_icon: DrawableResource by
      lazy { init_file_icon() }

  public val flat_color_icons_google_2: DrawableResource by
      lazy { init_flat_color_icons_google_2() }

  public val forward_double: DrawableResource by
      lazy { init_forward_double() }

  public val group: DrawableResource by
      lazy { init_group() }

  public val group_1010: DrawableResource by
      lazy { init_group_1010() }

  public val group_5: DrawableResource by
      lazy { init_group_5() }

  public val group_onboarding: DrawableResource by
      lazy { init_group_onboarding() }

  public val home_icon: DrawableResource by
      lazy { init_home_icon() }

  public val ic_outline_share: DrawableResource by
      lazy { init_ic_outline_share() }

  public val iconamoon_profile: DrawableResource by
      lazy { init_iconamoon_profile() }

  public val iconoir_privacy_policy: DrawableResource by
      lazy { init_iconoir_privacy_policy() }

  public val ix_support: DrawableResource by
      lazy { init_ix_support() }

  public val launcherLogo: DrawableResource by
      lazy { init_launcherLogo() }

  public val liked: DrawableResource by
      lazy { init_liked() }

  public val line_md_twitter_x_3: DrawableResource by
      lazy { init_line_md_twitter_x_3() }

  public val link_external: DrawableResource by
      lazy { init_link_external() }

  public val logos_facebook_4: DrawableResource by
      lazy { init_logos_facebook_4() }

  public val material_symbols_bookmark_outline: DrawableResource by
      lazy { init_material_symbols_bookmark_outline() }

  public val mingcute_down_line: DrawableResource by
      lazy { init_mingcute_down_line() }

  public val more: DrawableResource by
      lazy { init_more() }

  public val notification: DrawableResource by
      lazy { init_notification() }

  public val plus_icon_white: DrawableResource by
      lazy { init_plus_icon_white() }

  public val project: DrawableResource by
      lazy { init_project() }

  public val project_white: DrawableResource by
      lazy { init_project_white() }

  public val reply: DrawableResource by
      lazy { init_reply() }

  public val reposted: DrawableResource by
      lazy { init_reposted() }

  public val security: DrawableResource by
      lazy { init_security() }

  public val send_message: DrawableResource by
      lazy { init_send_message() }

  public val send_message_1: DrawableResource by
      lazy { init_send_message_1() }

  public val send_png: DrawableResource by
      lazy { init_send_png() }

  public val short_arrow_forward: DrawableResource by
      lazy { init_short_arrow_forward() }

  public val solar_settings_outline: DrawableResource by
      lazy { init_solar_settings_outline() }

  public val thrivingCommunityIllustration: DrawableResource by
      lazy { init_thrivingCommunityIllustration() }

  public val upload_icon: DrawableResource by
      lazy { init_upload_icon() }

  /**
   * Entries are ordered by plain string comparison of their names. That is why vector_10 through
   * vector_21 come before vector_4, and why uppercase names such as Ellipse482 come before
   * lowercase ones. The order is only a convention, since each handle is looked up by property
   * name.
   */
  public val vector_10: DrawableResource by
      lazy { init_vector_10() }

  public val vector_11: DrawableResource by
      lazy { init_vector_11() }

  public val vector_12: DrawableResource by
      lazy { init_vector_12() }

  public val vector_13: DrawableResource by
      lazy { init_vector_13() }

  public val vector_14: DrawableResource by
      lazy { init_vector_14() }

  public val vector_15: DrawableResource by
      lazy { init_vector_15() }

  public val vector_16: DrawableResource by
      lazy { init_vector_16() }

  public val vector_17: DrawableResource by
      lazy { init_vector_17() }

  public val vector_18: DrawableResource by
      lazy { init_vector_18() }

  public val vector_19: DrawableResource by
      lazy { init_vector_19() }

  public val vector_20: DrawableResource by
      lazy { init_vector_20() }

  public val vector_21: DrawableResource by
      lazy { init_vector_21() }

  public val vector_27: DrawableResource by
      lazy { init_vector_27() }

  public val vector_33: DrawableResource by
      lazy { init_vector_33() }

  public val vector_4: DrawableResource by
      lazy { init_vector_4() }

  public val vector_42: DrawableResource by
      lazy { init_vector_42() }

  public val vector_43: DrawableResource by
      lazy { init_vector_43() }

  public val vector_5: DrawableResource by
      lazy { init_vector_5() }

  public val vector_6: DrawableResource by
      lazy { init_vector_6() }

  public val vector_7: DrawableResource by
      lazy { init_vector_7() }

  public val vector_8: DrawableResource by
      lazy { init_vector_8() }

  public val vector_9: DrawableResource by
      lazy { init_vector_9() }

  /**
   * This handle and visibility_on are built independently. Toggling between them at runtime
   * therefore runs each init_ function at most once after its first successful read.
   */
  public val visibility_off: DrawableResource by
      lazy { init_visibility_off() }

  public val visibility_on: DrawableResource by
      lazy { init_visibility_on() }

  public val world_icon: DrawableResource by
      lazy { init_world_icon() }

  public val wpf_faq: DrawableResource by
      lazy { init_wpf_faq() }

  public val write_post: DrawableResource by
      lazy { init_write_post() }

  /**
   * Like every other entry, x_circle returns the same DrawableResource instance on each read after
   * its first successful one, so comparing this handle by reference stays stable within a process.
   */
  public val x_circle: DrawableResource by
      lazy { init_x_circle() }
}
