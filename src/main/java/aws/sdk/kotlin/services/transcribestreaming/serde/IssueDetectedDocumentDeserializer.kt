/*
 * Reads an IssueDetected object whose only field, CharacterOffsets, is itself an object with
 * integer Begin and End keys. The outer loop hands the nested object to a second deserializeStruct
 * with its own descriptor and loop. That loop returns a CharacterOffsets built directly, since
 * that type has no builder.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.CharacterOffsets
import aws.sdk.kotlin.services.transcribestreaming.model.IssueDetected
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeIssueDetectedDocument(deserializer: Deserializer): IssueDetected {
    val builder = IssueDetected.Builder()
    val characterOffsetsDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("CharacterOffsets"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(characterOffsetsDescriptor)
    }
    // CharacterOffsets is a nested object, read through the same deserializer.
    val beginDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("Begin"))
    val endDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("End"))
    val offsetsDescriptor = SdkObjectDescriptor.build {
        field(beginDescriptor)
        field(endDescriptor)
    }
    deserializer.deserializeStruct(objDescriptor) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // A repeated CharacterOffsets key replaces the earlier offsets with those of the
                // later object.
                characterOffsetsDescriptor.index -> builder.characterOffsets = deserializer.deserializeStruct(offsetsDescriptor) {
                    // Begin and End start null for each nested object, so a missing key leaves
                    // that offset null rather than carrying a value over.
                    var begin: Int? = null
                    var end: Int? = null
                    offsets@while (true) {
                        when (findNextFieldIndex()) {
                            beginDescriptor.index -> begin = deserializeInt()
                            endDescriptor.index -> end = deserializeInt()
                            // break@offsets ends only the nested loop, so reading resumes with the
                            // keys of the outer object.
                            null -> break@offsets
                            else -> skipValue()
                        }
                    }
                    CharacterOffsets(begin, end)
                }
                // Null ends the object. Unknown keys fall to skipValue.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.correctErrors()
        .build()
}
