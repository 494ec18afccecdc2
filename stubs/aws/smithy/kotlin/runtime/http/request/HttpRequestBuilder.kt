// Replacement for the runtime's HTTP request builder: only what the serde package calls.
package aws.smithy.kotlin.runtime.http.request

import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod

class HttpRequestBuilder {
    var method: HttpMethod = HttpMethod.POST
    val url = UrlBuilder()
    val headers = HeadersBuilder()
    var body: HttpBody = HttpBody.Empty
}

class UrlBuilder {
    val path = PathBuilder()

    class PathBuilder {
        var encoded: String = "/"
    }
}

/** Header names match without regard to case, as in HTTP. */
class HeadersBuilder {
    val entries = mutableListOf<Pair<String, String>>()

    fun append(name: String, value: String) {
        entries.add(name to value)
    }

    /** Appends the header only when none of that name is there. */
    fun setMissing(name: String, value: String) {
        if (get(name) == null) append(name, value)
    }

    operator fun get(name: String): String? = entries.firstOrNull { it.first.equals(name, ignoreCase = true) }?.second
}

fun HttpRequestBuilder.url(block: UrlBuilder.() -> Unit) = url.block()

fun HttpRequestBuilder.headers(block: HeadersBuilder.() -> Unit) = headers.block()
