/*
 * Stand-in for the web portal's JSON API and file host, which can't be reached here.
 * A small working server on 127.0.0.1:PORT (JDK HttpServer): users kept in memory and seeded
 * from users.json, passwords checked, random tokens issued per device and checked from the
 * bearer (Base64 "token:uuid:21"), registration validated per field, recovery per known e-mail,
 * `me` built from the user's record and menu.json, push tokens stored, files served from files/.
 * Started by the tests (PortalServer.ensureStarted()) and by `main` (README's start command).
 */
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLConnection
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PortalServer(private val dataDir: File = File("stubs/backend"), port: Int = PORT) {

    class User(
        val email: String, val password: String, val name: String,
        val language: String, val verified: Boolean, val alerts: Int
    ) {
        val pushTokens = CopyOnWriteArrayList<String>()
        var recoveries = 0
    }

    /** A token belongs to one user on one device; biometric tokens also sign in. */
    class Token(val email: String, val uuid: String, val biometric: Boolean)

    private val mapper = ObjectMapper()
    private val random = SecureRandom()
    val users = ConcurrentHashMap<String, User>()
    private val tokens = ConcurrentHashMap<String, Token>()
    /** "METHOD path" of every request received, in order. */
    val requests = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        mapper.readTree(File(dataDir, "users.json")).forEach {
            val user = User(
                it["email"].asText(), it["password"].asText(), it["name"].asText(),
                it["language"].asText("lv"), it["verified"].asBoolean(true), it["alerts"].asInt(0)
            )
            users[user.email.lowercase()] = user
        }
        server.createContext("/", ::handle)
    }

    fun start() = apply { server.start() }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        requests.add("${ex.requestMethod} $path")
        if (path.startsWith("/files/")) return sendFile(ex, path.removePrefix("/files/"))
        val endpoint = path.removePrefix(API)
        val body = if (ex.requestMethod == "POST") mapper.readTree(ex.requestBody) else null
        when ("${ex.requestMethod} $endpoint") {
            "POST authentication" -> send(ex, 200, authenticate(body!!))
            "POST registration" -> send(ex, 200, register(body!!))
            "POST recover" -> send(ex, 200, recover(body!!))
            "GET ping" -> {
                val token = bearer(ex)
                send(ex, 200, mapper.createObjectNode()
                    .put("is_signed_in", token != null)
                    .put("user_language", token?.let { users[it.email]?.language } ?: "")
                    .put("error_code", 0))
            }
            "POST biometrics/create", "GET me", "POST fcm/update" -> {
                val token = bearer(ex) ?: return send(ex, 401, error(401, "Not signed in"))
                val user = users.getValue(token.email)
                send(ex, 200, when (endpoint) {
                    "me" -> me(user, ex)
                    "fcm/update" -> {
                        user.pushTokens.add(body!!["fcm_token"].asText())
                        mapper.createObjectNode().put("error_code", 0)
                    }
                    else -> mapper.createObjectNode()
                        .put("biometric_token", issue(user.email, token.uuid, true)).put("error_code", 0)
                })
            }
            else -> send(ex, 404, error(404, "Not found: $path"))
        }
    }

    private fun authenticate(body: JsonNode): ObjectNode {
        val uuid = body.path("device").path("uuid").asText()
        val fingerprint = body.path("fingerprint_token").asText()
        val user = if (fingerprint.isNotEmpty()) {
            tokens[fingerprint]?.takeIf { it.biometric && it.uuid == uuid }?.let { users[it.email] }
                ?: return error(2, "Biometric sign-in is no longer valid, please sign in with your password")
        } else {
            users[body.path("email").asText().lowercase()]
                ?.takeIf { it.password == body.path("password").asText() }
                ?: return error(1, "Incorrect e-mail or password")
        }
        return signedIn(user, uuid).put("user_language", user.language)
    }

    private fun register(body: JsonNode): ObjectNode {
        val user = body.path("user")
        fun field(name: String) = user.path(name).asText().trim()
        val email = field("user_email")
        val errors = mapper.createObjectNode()
        for (name in listOf("user_email", "user_password", "user_name", "user_phone")) {
            if (field(name).isEmpty()) errors.put(name, "This field is required")
        }
        if (!errors.has("user_email") && !EMAIL.matches(email)) errors.put("user_email", "Invalid e-mail address")
        if (users.containsKey(email.lowercase())) errors.put("user_email", "This e-mail is already registered")
        if (!errors.has("user_password") && field("user_password").length < 6) {
            errors.put("user_password", "The password must be at least 6 characters long")
        }
        if (!errors.has("user_phone") && !PHONE.matches(field("user_phone"))) {
            errors.put("user_phone", "Invalid phone number")
        }
        if (user.path("user_agree").asInt() != 1) return error(3, "The terms must be accepted")
        if (errors.size() > 0) return error(4, "Please correct the marked fields").set<ObjectNode>("errors", errors)
        val created = User(
            email, user.path("user_password").asText(), field("user_name"),
            user.path("user_language").asText("lv"), false, 0
        )
        users[email.lowercase()] = created
        return signedIn(created, body.path("device").path("uuid").asText())
    }

    private fun recover(body: JsonNode): ObjectNode {
        val email = body.path("email").asText()
        val user = users[email.lowercase()] ?: return error(1, "No account is registered with this e-mail")
        user.recoveries++
        return mapper.createObjectNode().put("email", user.email).put("result", "sent").put("error_code", 0)
    }

    private fun me(user: User, ex: HttpExchange): ObjectNode {
        val base = "http://${ex.requestHeaders.getFirst("Host")}"
        val lang = ex.requestURI.query?.split("&")?.firstOrNull { it.startsWith("lang=") }
            ?.removePrefix("lang=")?.takeIf { it.isNotEmpty() } ?: user.language
        val menu = mapper.readTree(File(dataDir, "menu.json"))
        menu.forEach { section ->
            section["items"].forEach {
                val item = it as ObjectNode
                if (item["url"].asText().startsWith("/")) item.put("url", base + item["url"].asText())
                if (section["type"].asText() == "option") item.put("selected", item["url"].asText().endsWith("/$lang"))
            }
        }
        val header = mapper.createObjectNode().put("language", user.language).put("name", user.name)
            .put("email", user.email).put("verified", user.verified)
        header.putObject("notifications").put("title", "Notifications").put("icon", "notifications")
            .put("url", "$base/$lang/notifications").put("alert", user.alerts).put("open", "self")
        return mapper.createObjectNode().put("error_code", 0).also {
            it.set<JsonNode>("header", header)
            it.set<JsonNode>("menu", menu)
        }
    }

    private fun signedIn(user: User, uuid: String): ObjectNode = mapper.createObjectNode()
        .put("user_name", user.name).put("user_email", user.email)
        .put("authentication_token", issue(user.email, uuid, false)).put("error_code", 0)

    private fun issue(email: String, uuid: String, biometric: Boolean): String {
        val bytes = ByteArray(24).also { random.nextBytes(it) }
        val token = bytes.joinToString("") { "%02x".format(it) }
        tokens[token] = Token(email.lowercase(), uuid, biometric)
        return token
    }

    /** The token of "Bearer base64(token:uuid:21)" when it is known and was issued to that device. */
    private fun bearer(ex: HttpExchange): Token? {
        val value = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return null
        val parts = String(Base64.getDecoder().decode(value)).split(":")
        if (parts.size != 3 || parts[2] != "21") return null
        return tokens[parts[0]]?.takeIf { it.uuid == parts[1] }
    }

    private fun error(code: Int, message: String): ObjectNode =
        mapper.createObjectNode().put("error_code", code).put("error", message)

    private fun send(ex: HttpExchange, status: Int, json: JsonNode) {
        val bytes = mapper.writeValueAsBytes(json)
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun sendFile(ex: HttpExchange, name: String) {
        val file = File(dataDir, "files/$name")
        if (name.contains("..") || !file.isFile) return send(ex, 404, error(404, "Not found: $name"))
        ex.responseHeaders.add("Content-Type", URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream")
        ex.responseHeaders.add("Content-Disposition", "attachment; filename=\"${file.name}\"")
        ex.sendResponseHeaders(200, file.length())
        ex.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
    }

    companion object {
        const val PORT = 8917
        const val API = "/api/"
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val PHONE = Regex("\\+?[0-9 ]{6,20}")
        private var running: PortalServer? = null

        /**
         * Starts the one server of this JVM on PORT. While another process still holds the port
         * (a parallel test run), waits for it to be freed.
         */
        @JvmStatic
        fun ensureStarted(): PortalServer {
            running?.let { return it }
            var waited = 0
            while (true) {
                try {
                    return PortalServer().start().also { running = it }
                } catch (e: BindException) {
                    if (waited++ > 300) throw e
                    Thread.sleep(1000)
                }
            }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            PortalServer(File(args.getOrElse(0) { "stubs/backend" })).start()
            println("portal stub listening on http://127.0.0.1:$PORT$API")
        }
    }
}
