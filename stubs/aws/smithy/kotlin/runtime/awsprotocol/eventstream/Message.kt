// Replacement for the runtime's event-stream messages and their wire framing: only what the serde
// package calls.
package aws.smithy.kotlin.runtime.awsprotocol.eventstream

import aws.smithy.kotlin.runtime.http.HttpBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32

/** A header value, written as its [type] byte, a uint16 length and its bytes. */
sealed class HeaderValue(internal val type: Int, internal val bytes: kotlin.ByteArray) {
    data class String(val value: kotlin.String) : HeaderValue(7, value.encodeToByteArray())
    class ByteArray(val value: kotlin.ByteArray) : HeaderValue(6, value)
}

class Message(val headers: List<Pair<String, HeaderValue>>, val payload: ByteArray) {
    /** This message as one frame: total length | headers length | prelude CRC32 | headers | payload | message CRC32. */
    fun encode(): ByteArray {
        val headerBytes = ByteArrayOutputStream()
        DataOutputStream(headerBytes).run {
            for ((name, value) in headers) {
                val nameBytes = name.encodeToByteArray()
                writeByte(nameBytes.size)
                write(nameBytes)
                writeByte(value.type)
                writeShort(value.bytes.size)
                write(value.bytes)
            }
        }
        val frame = ByteArrayOutputStream()
        DataOutputStream(frame).run {
            writeInt(16 + headerBytes.size() + payload.size)
            writeInt(headerBytes.size())
            writeInt(crc32(frame.toByteArray()))
            headerBytes.writeTo(this)
            write(payload)
            writeInt(crc32(frame.toByteArray()))
        }
        return frame.toByteArray()
    }

    private fun crc32(bytes: ByteArray): Int = CRC32().apply { update(bytes) }.value.toInt()
}

class MessageBuilder {
    private val headers = mutableListOf<Pair<String, HeaderValue>>()
    var payload: ByteArray? = null

    fun addHeader(name: String, value: HeaderValue) {
        headers.add(name to value)
    }

    fun build() = Message(headers, payload ?: ByteArray(0))
}

fun buildMessage(block: MessageBuilder.() -> Unit): Message = MessageBuilder().apply(block).build()

fun Flow<Message>.encode(): Flow<ByteArray> = map { it.encode() }

fun Flow<ByteArray>.asEventStreamHttpBody(): HttpBody = HttpBody.EventStream(this)
