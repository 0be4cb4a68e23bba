/*
 * Backend replacement: usernames, basic profiles, profile pictures and profile details.
 */
package com.lanvetix.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private fun usernameFree(name: String, self: Int) =
    name.isNotBlank() && Store.users.values.none { it.id != self && it.username.equals(name.trim(), ignoreCase = true) }

private fun profileDetails(u: User) = buildJsonObject {
    put("status", "success")
    put("message", "Profile found")
    put("data", buildJsonObject {
        put("firstName", u.firstName); put("lastName", u.lastName); put("username", u.username ?: "")
        put("email", u.email); put("about", u.about); put("shortBio", u.bio); put("profilePicturePath", u.profilePicturePath)
    })
}

private suspend fun ApplicationCall.profileResult(status: HttpStatusCode, result: String, text: String) =
    respondJson(buildJsonObject { put("status", result); put("message", text) }, status)

/** Applies a set_basic_profile / edit_profile body; answers and returns false when it is refused. */
private suspend fun ApplicationCall.applyProfile(b: JsonObject?, withGender: Boolean): Boolean {
    val u = Store.user(b?.int("userId")) ?: return profileResult(HttpStatusCode.NotFound, "error", "User not found").let { false }
    val first = b!!.str("firstName").orEmpty().trim()
    val last = b.str("lastName").orEmpty().trim()
    val username = b.str("username").orEmpty().trim()
    val gender = b.str("gender")
    if (first.isEmpty() || last.isEmpty() || username.isEmpty() || (withGender && gender !in setOf("MALE", "FEMALE")))
        return profileResult(HttpStatusCode.BadRequest, "error", "Invalid request").let { false }
    synchronized(Store.users) {
        if (!usernameFree(username, u.id)) null else {
            u.username = username; u.firstName = first; u.lastName = last
            u.bio = b.str("bio"); u.about = b.str("about")
            if (withGender) u.gender = gender
        }
    } ?: return profileResult(HttpStatusCode.Conflict, "error", "Username is already taken").let { false }
    return true
}

fun Route.profileRoutes() {
    post("/check_username") {
        val name = call.jsonBody()?.str("username") ?: return@post call.message(HttpStatusCode.BadRequest, "Invalid request")
        call.respondJson(buildJsonObject { put("available", usernameFree(name, 0)) })
    }

    post("/set_basic_profile") {
        if (call.applyProfile(call.jsonBody(), withGender = true)) call.profileResult(HttpStatusCode.Created, "success", "Profile saved")
    }

    post("/edit_profile") {
        if (call.applyProfile(call.jsonBody(), withGender = false)) call.profileResult(HttpStatusCode.OK, "success", "Profile updated")
    }

    post("/upload_profile_picture") {
        val up = call.receiveUpload()
        val u = Store.user(up.fields["userId"]?.toIntOrNull()) ?: return@post call.profileResult(HttpStatusCode.NotFound, "error", "User not found")
        val (bytes, name, type) = up.files["image"] ?: return@post call.profileResult(HttpStatusCode.BadRequest, "error", "No image")
        u.profilePicturePath = Store.saveFile(bytes, name, type)
        call.profileResult(HttpStatusCode.OK, "success", "Profile picture uploaded")
    }

    post("/get_profile_details") {
        val b = call.jsonBody()
        val u = Store.user(b?.int("userId")) ?: return@post call.profileResult(HttpStatusCode.NotFound, "error", "User not found")
        if (!Auth.validToken(u, b!!.str("deviceId"), b.str("refreshToken")))
            return@post call.profileResult(HttpStatusCode.Unauthorized, "error", "Invalid session")
        call.respondJson(profileDetails(u))
    }

    get("/get_profile_details/{id}") {
        val u = Store.user(call.parameters["id"]?.toIntOrNull()) ?: return@get call.profileResult(HttpStatusCode.NotFound, "error", "User not found")
        call.respondJson(profileDetails(u))
    }

    get("/user/basic-profile/{id}") {
        val u = Store.user(call.parameters["id"]?.toIntOrNull()) ?: return@get call.message(HttpStatusCode.NotFound, "User not found")
        call.respondJson(buildJsonObject { put("userId", u.id); put("username", u.username ?: ""); put("profilePicturePath", u.profilePicturePath) })
    }
}
