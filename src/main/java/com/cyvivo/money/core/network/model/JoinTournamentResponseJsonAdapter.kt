/*
 * Converts JoinTournamentResponse to and from JSON with Moshi, decoding each of its five fields
 * through a delegate adapter fetched from the Moshi instance at construction and skipping unknown
 * names. fromJson records in a bit mask which defaulted fields appeared. When all four appeared it
 * calls the constructor directly; otherwise it uses the reflective defaults constructor cached in
 * constructorRef, so absent fields get their declared defaults.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JoinTournamentResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JoinTournamentResponse>() {
    /**
     * The order of names fixes the indexes that selectName returns: 0 for success through 4 for
     * entryFeeDeducted, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "alreadyJoined", "message",
        "participant", "entryFeeDeducted")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "message")

    private val nullableParticipantDtoAdapter: JsonAdapter<ParticipantDto?> =
        moshi.adapter(ParticipantDto::class.java, emptySet(), "participant")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "entryFeeDeducted")

    @Volatile
    private var constructorRef: Constructor<JoinTournamentResponse>? = null

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("JoinTournamentResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): JoinTournamentResponse {
        var success: Boolean? = null
        var alreadyJoined_: Boolean? = false
        var message: String? = null
        var participant: ParticipantDto? = null
        var entryFeeDeducted: Int? = null
        // All bits start set. Each defaulted field that appears clears its own bit: alreadyJoined
        // bit 1, message 2, participant 3, entryFeeDeducted 4.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for success or alreadyJoined throws. Only a missing alreadyJoined
                // falls back to its default.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success",
                    reader)
                1 -> {
                    alreadyJoined_ = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("alreadyJoined", "alreadyJoined", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    participant = nullableParticipantDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    entryFeeDeducted = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe1 is -1 with bits 1 to 4 cleared, so every defaulted field was present. For
        // example, {"success":true,"message":"ok"} leaves 0xfffffffb, so alreadyJoined becomes
        // false and participant and entryFeeDeducted become null.
        if (mask0 == 0xffffffe1.toInt()) {
            return JoinTournamentResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                alreadyJoined = alreadyJoined_ as Boolean,
                message = message,
                participant = participant,
                entryFeeDeducted = entryFeeDeducted,
            )
        } else {
            val localConstructor: Constructor<JoinTournamentResponse> = this.constructorRef ?:
                    JoinTournamentResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, String::class.java, ParticipantDto::class.java,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // A missing success still throws here. alreadyJoined_ is ignored while bit 1 stays
            // set, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                success ?: throw Util.missingProperty("success", "success", reader),
                alreadyJoined_,
                message,
                participant,
                entryFeeDeducted,
                mask0,
                null,
            )
        }
    }

    /**
     * Always writes all five names in a fixed order. A null root value throws rather than
     * producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: JoinTournamentResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("alreadyJoined")
        booleanAdapter.toJson(writer, value_.alreadyJoined)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("participant")
        nullableParticipantDtoAdapter.toJson(writer, value_.participant)
        writer.name("entryFeeDeducted")
        nullableIntAdapter.toJson(writer, value_.entryFeeDeducted)
        writer.endObject()
    }
}
