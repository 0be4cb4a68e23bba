/*
 * Backend replacement: the interest catalogue (stubs/server/interests.json, read at start), the users'
 * chosen interests, category suggestions and user recommendations by shared interests.
 */
package com.lanvetix.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.encodeToJsonElement
import java.io.File

@Serializable
data class Category(val id: Int, val name: String, val relatedInterests: List<String>)

object Interests {
    /** Read from stubs/server/interests.json, found from the compiled classes (target/test-classes). */
    val catalogue: List<Category> by lazy {
        // Under Robolectric's class loader the code source has no location: the working directory's copy serves.
        val classes = Backend::class.java.protectionDomain.codeSource?.location?.let { File(it.toURI()) }
        val file = classes?.let { File(it, "../../stubs/server/interests.json") }?.takeIf { it.exists() } ?: File("stubs/server/interests.json")
        Backend.json.decodeFromString<List<Category>>(file.readText())
    }

    fun byId(id: Int) = catalogue.firstOrNull { it.id == id }
}

private fun categories(list: List<Category>) = Backend.json.encodeToJsonElement(list)

fun Route.interestRoutes() {
    get("/interests") { call.respondJson(categories(Interests.catalogue)) }

    get("/interests/search") {
        val q = call.request.queryParameters["query"].orEmpty().trim()
        val hits = Interests.catalogue.filter { c ->
            q.isNotEmpty() && (c.name.contains(q, true) || c.relatedInterests.any { it.contains(q, true) })
        }
        call.respondJson(JsonArray(hits.map { c ->
            buildJsonObject { put("id", c.id); put("name", c.name); put("relatedInterests", c.relatedInterests.joinToString(", ")) }
        }))
    }

    post("/userInterests") {
        val b = call.jsonBody()
        val u = Store.user(b?.int("userId")) ?: return@post call.message(HttpStatusCode.NotFound, "User not found")
        val ids = runCatching { b!!["interestIds"]!!.jsonArray.map { it.jsonPrimitive.int } }.getOrNull()
            ?.filter { Interests.byId(it) != null } ?: return@post call.message(HttpStatusCode.BadRequest, "Invalid request")
        u.interests.retainAll(ids.toSet()); u.interests.addAll(ids)
        call.message(HttpStatusCode.OK, "Interests saved")
    }

    get("/userInterests/{id}") {
        val u = Store.user(call.parameters["id"]?.toIntOrNull()) ?: return@get call.message(HttpStatusCode.NotFound, "User not found")
        call.respondJson(categories(Interests.catalogue.filter { it.id in u.interests }))
    }

    // Categories that share related interests with the selected ones, the most shared first.
    get("/suggestCategories") {
        val selected = call.request.queryParameters.getAll("selected").orEmpty().mapNotNull { it.toIntOrNull() }.toSet()
        val excluded = call.request.queryParameters.getAll("excluded").orEmpty().mapNotNull { it.toIntOrNull() }.toSet()
        val words = selected.mapNotNull(Interests::byId).flatMap { c -> c.relatedInterests + c.name }.toSet()
        val hits = Interests.catalogue.filter { it.id !in selected && it.id !in excluded }
            .map { c -> c to (c.relatedInterests + c.name).count { it in words } }
            .filter { selected.isEmpty() || it.second > 0 }
            .sortedByDescending { it.second }.map { it.first }
        call.respondJson(categories(hits))
    }

    // Users with a profile whom the user does not follow yet, those sharing most interests first.
    get("/recommendUsers/{id}") {
        val u = Store.user(call.parameters["id"]?.toIntOrNull()) ?: return@get call.message(HttpStatusCode.NotFound, "User not found")
        val picks = Store.users.values.filter {
            it.id != u.id && it.username != null && !Store.follows(u.id, it.id) &&
                (u.id to it.id) !in Store.blocks && (it.id to u.id) !in Store.blocks
        }.sortedWith(compareByDescending<User> { (it.interests intersect u.interests).size }.thenBy { it.id }).take(20)
        call.respondJson(JsonArray(picks.map {
            buildJsonObject { put("userId", it.id); put("username", it.username); put("fullName", it.fullName); put("profilePicturePath", it.profilePicturePath) }
        }))
    }
}
