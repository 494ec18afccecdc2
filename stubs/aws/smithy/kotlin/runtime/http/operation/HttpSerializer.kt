// Replacement for the runtime's operation serializer type: only what the serde package calls.
package aws.smithy.kotlin.runtime.http.operation

import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

object HttpSerializer {
    /** Turns an operation's input, whose body is a stream, into an HTTP request. */
    interface Streaming<T> {
        suspend fun serialize(context: ExecutionContext, input: T): HttpRequestBuilder
    }
}
