/*
 * Reads one language-identification entry. LanguageCode is mapped through
 * CallAnalyticsLanguageCode.fromValue and Score is read as a double; each is set on the builder
 * before correctErrors and build produce the result. Either member stays null when its key is
 * absent.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.CallAnalyticsLanguageCode
import aws.sdk.kotlin.services.transcribestreaming.model.CallAnalyticsLanguageWithScore
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeCallAnalyticsLanguageWithScoreDocument(deserializer: Deserializer): CallAnalyticsLanguageWithScore {
    val builder = CallAnalyticsLanguageWithScore.Builder()
    // An unlisted code such as "xx-XX" yields SdkUnknown("xx-XX") rather than an error.
    val languageCodeDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("LanguageCode"))
    val scoreDescriptor = SdkFieldDescriptor(SerialKind.Double, JsonSerialName("Score"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(languageCodeDescriptor)
        field(scoreDescriptor)
    }
    deserializer.deserializeStruct(objDescriptor) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // The wire value is read as a plain string, and fromValue maps it to the enum.
                languageCodeDescriptor.index -> builder.languageCode = deserializeString().let { CallAnalyticsLanguageCode.fromValue(it) }
                // A repeated Score key keeps the last value read.
                scoreDescriptor.index -> builder.score = deserializeDouble()
                // Null ends the object. Unknown keys fall to skipValue.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.correctErrors()
        .build()
}
