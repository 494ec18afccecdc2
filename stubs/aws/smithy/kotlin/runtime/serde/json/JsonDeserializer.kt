// Replacement for the runtime's JSON deserializer, handing the parsing on to jackson-core.
package aws.smithy.kotlin.runtime.serde.json

import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

data class JsonSerialName(val name: String)

class JsonDeserializer(payload: ByteArray) : Deserializer {
    private val parser = JsonFactory().createParser(payload)
    // The token read ahead by peek and not yet taken by next; the parser stands on it.
    private var peeked: JsonToken? = null

    private fun peek(): JsonToken? = peeked ?: parser.nextToken().also { peeked = it }
    private fun next(): JsonToken? = peek().also { peeked = null }

    private fun expect(token: JsonToken) {
        if (next() != token) throw DeserializationException("expected $token, got ${parser.currentToken()}")
    }

    private fun value(): JsonParser = parser.also { next() }

    override fun beginStruct(descriptor: SdkObjectDescriptor): Deserializer.FieldIterator {
        expect(JsonToken.START_OBJECT)
        return object : Deserializer.FieldIterator {
            override fun findNextFieldIndex(): Int? = when (next()) {
                JsonToken.END_OBJECT -> null
                JsonToken.FIELD_NAME -> descriptor.fields.find { it.serialName.name == parser.currentName() }?.index ?: descriptor.fields.size
                else -> throw DeserializationException("expected a key, got ${parser.currentToken()}")
            }

            override fun skipValue() {
                value().skipChildren()
            }

            // Values are read through jackson-core, so a value of the wrong type raises jackson's
            // own exception, whereas the runtime's JSON deserializer reports it as a
            // DeserializationException.
            override fun deserializeString(): String = value().text
            override fun deserializeInt(): Int = value().intValue
            override fun deserializeLong(): Long = value().longValue
            override fun deserializeDouble(): Double = value().doubleValue
            override fun deserializeBoolean(): Boolean = value().booleanValue
        }
    }

    override fun beginList(descriptor: SdkFieldDescriptor): Deserializer.ElementIterator {
        expect(JsonToken.START_ARRAY)
        return object : Deserializer.ElementIterator {
            override fun hasNextElement(): Boolean {
                if (peek() != JsonToken.END_ARRAY) return true
                next()
                return false
            }

            override fun nextHasValue(): Boolean = peek() != JsonToken.VALUE_NULL
        }
    }
}
