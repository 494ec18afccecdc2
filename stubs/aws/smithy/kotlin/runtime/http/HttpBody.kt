// Replacement for the runtime's HTTP body and method types: only what the serde package calls.
package aws.smithy.kotlin.runtime.http

import kotlinx.coroutines.flow.Flow

enum class HttpMethod { POST }

sealed class HttpBody {
    data object Empty : HttpBody()

    /** A body whose bytes are the event-stream frames, sent as [frames] emits them. */
    class EventStream(val frames: Flow<ByteArray>) : HttpBody()
}
