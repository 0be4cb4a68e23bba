/*
 * Defines a closed set of navigation destinations, each pairing a drawable resource, a descriptive
 * label and a route string. Because the class is sealed, a `when` over Item can be exhaustive, so
 * adding an object makes every such match handle the new case.
 */
package com.lanvetix.app.presentation.components

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.ant_design_message_outlined_2
import anop.composeapp.generated.resources.binoculars
import anop.composeapp.generated.resources.community
import anop.composeapp.generated.resources.home_icon
import anop.composeapp.generated.resources.notification

import org.jetbrains.compose.resources.DrawableResource

/**
 * Each destination is a data object, so it is a singleton with a readable toString.
 */
sealed class Item(val icon: DrawableResource, val label: String, val route: String) {
    data object Home :
            Item(
                    icon = Res.drawable.home_icon,
                    label = "click to go to home screen",
                    route = "home_screen"
            )

    /**
     * The template ${1} interpolates the constant 1, so this route is always the fixed string
     * search_screen/1.
     */
    data object Search :
            Item(
                    icon = Res.drawable.binoculars,
                    label = "Click to go to meet",
                    route = "search_screen/${1}"
            )

    data object Messages :
            Item(
                    icon = Res.drawable.ant_design_message_outlined_2,
                    label = "Click to go to messages",
                    route = "messages"
            )

    data object Communities :
            Item(
                    icon = Res.drawable.community,
                    label = "Click to go to communities",
                    route = "communities"
            )

    data object Notifications :
            Item(
                    icon = Res.drawable.notification,
                    label = "Click to go to notifications",
                    route = "notification"
            )
}
