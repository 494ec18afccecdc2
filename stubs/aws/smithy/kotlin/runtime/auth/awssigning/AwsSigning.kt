// Replacement for the runtime's signing attributes, and a stand-in for its signer: there are no
// credentials or service here, so a signature is a plain SHA-256 chain, not a real request signature.
package aws.smithy.kotlin.runtime.auth.awssigning

import aws.smithy.kotlin.runtime.operation.AttributeKey
import kotlinx.coroutines.CompletableDeferred
import java.security.MessageDigest

sealed class HashSpecification {
    /** The request is signed as if its body were empty. */
    data object EmptyBody : HashSpecification()
}

fun interface AwsSigner {
    /** The signature of [chunk] that follows [priorSignature] in the chain. */
    fun signChunk(chunk: ByteArray, priorSignature: ByteArray): ByteArray
}

/** Stand-in: SHA-256 over the prior signature's bytes followed by the chunk. */
val defaultAwsSigner = AwsSigner { chunk, priorSignature ->
    MessageDigest.getInstance("SHA-256").run {
        update(priorSignature)
        digest(chunk)
    }
}

object AwsSigningAttributes {
    val HashSpecification = AttributeKey<HashSpecification>("HashSpecification")
    val Signer = AttributeKey<AwsSigner>("Signer")
    /** Completed by the caller with the HTTP request's signature, the first link of the chunk chain. */
    val RequestSignature = AttributeKey<CompletableDeferred<ByteArray>>("RequestSignature")
}
