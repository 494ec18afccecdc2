// Stand-in for the runtime's event-stream signing: there are no credentials or service here. Each
// message is wrapped in one that carries the chain signature that the context's signer gives for it.
package aws.smithy.kotlin.runtime.awsprotocol.eventstream

import aws.smithy.kotlin.runtime.auth.awssigning.AwsSigningAttributes
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Waits for the request signature, then emits for each message one whose only header is
 * `:chunk-signature`, the signer's signature of the encoded message after the prior signature, and
 * whose payload is the encoded message.
 */
fun Flow<Message>.sign(context: ExecutionContext): Flow<Message> = flow {
    val signer = checkNotNull(context[AwsSigningAttributes.Signer]) { "no signer in the context" }
    var priorSignature = checkNotNull(context[AwsSigningAttributes.RequestSignature]) { "no request signature in the context" }.await()
    this@sign.collect { message ->
        val encoded = message.encode()
        priorSignature = signer.signChunk(encoded, priorSignature)
        emit(buildMessage {
            addHeader(":chunk-signature", HeaderValue.ByteArray(priorSignature))
            payload = encoded
        })
    }
}
