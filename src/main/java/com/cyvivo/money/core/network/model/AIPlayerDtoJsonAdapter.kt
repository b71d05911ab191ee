/*
 * Converts AIPlayerDto values to and from JSON objects with Moshi, handing each property's value
 * to one of four adapters built once from the Moshi instance. fromJson matches keys against a
 * fixed name table and records in a bitmask which properties with defaults were seen. After the
 * object ends it calls the primary constructor when all of them were seen, or otherwise a
 * reflective constructor that fills in defaults. toJson writes all fourteen properties in a fixed
 * order, under the same keys the reader matches.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only while the fields below are built, to look up the per-type
 * adapters; it is not kept.
 */
public class AIPlayerDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AIPlayerDto>() {
    /**
     * selectName returns a key's position in this list, so this order must stay in step with the
     * numbered branches in fromJson and with the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "displayName", "avatar", "playerIndex",
            "color", "pawns", "pawnDcp", "isAI", "isActive", "state", "skipLivesUsed", "dcpEarned",
            "boardLoaded", "wsConnected")

    /**
     * The name argument only labels this lookup in Moshi's messages; the same String adapter
     * serves every text property, not just userId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "playerIndex")

    /**
     * Int::class.javaObjectType makes the element type Integer, because list elements are boxed.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "pawns")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isAI")

    /**
     * fromJson fills this lazily the first time defaults must be applied; concurrent first calls
     * may each look the constructor up and store it, and any stored result is equivalent.
     */
    @Volatile
    private var constructorRef: Constructor<AIPlayerDto>? = null

    /**
     * Capacity 33 matches the result exactly: 21 characters for the prefix, 11 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AIPlayerDto").append(')') }

    override fun fromJson(reader: JsonReader): AIPlayerDto {
        var userId: String? = null
        var displayName: String? = null
        var avatar: String? = null
        // Zero and false are placeholders so the reflective path has a value for every slot; when
        // a property is absent its bit stays set and the constructor substitutes the default
        // declared in AIPlayerDto.
        var playerIndex: Int? = 0
        var color: String? = null
        var pawns: List<Int>? = null
        var pawnDcp: List<Int>? = null
        var isAI: Boolean? = false
        var isActive: Boolean? = false
        var state: String? = null
        var skipLivesUsed: Int? = 0
        var dcpEarned: Int? = 0
        var boardLoaded: Boolean? = false
        var wsConnected: Boolean? = false
        // All bits start set, and reading a property with a default clears its own bit, from bit 1
        // for displayName up to bit 13 for wsConnected. Bit 0, for userId, is never cleared,
        // because userId has no default and is checked separately.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws instead of being stored; a repeated key overwrites
                // the earlier value, and in the later branches clears the same bit again.
                0 -> {
                    userId = stringAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull("userId", "userId", reader)
                    }
                }
                1 -> {
                    displayName = stringAdapter.fromJson(reader)
                    if (displayName == null) {
                        throw Util.unexpectedNull("displayName", "displayName", reader)
                    }
                    // 0xfffffffd is every bit except bit 1, so this clears only the displayName
                    // bit; each later branch clears the next bit up in the same way.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    avatar = stringAdapter.fromJson(reader)
                    if (avatar == null) {
                        throw Util.unexpectedNull("avatar", "avatar", reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    playerIndex = intAdapter.fromJson(reader)
                    if (playerIndex == null) {
                        throw Util.unexpectedNull("playerIndex", "playerIndex", reader)
                    }
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    color = stringAdapter.fromJson(reader)
                    if (color == null) {
                        throw Util.unexpectedNull("color", "color", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    pawns = listOfIntAdapter.fromJson(reader)
                    if (pawns == null) {
                        throw Util.unexpectedNull("pawns", "pawns", reader)
                    }
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    pawnDcp = listOfIntAdapter.fromJson(reader)
                    if (pawnDcp == null) {
                        throw Util.unexpectedNull("pawnDcp", "pawnDcp", reader)
                    }
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    isAI = booleanAdapter.fromJson(reader)
                    if (isAI == null) {
                        throw Util.unexpectedNull("isAI", "isAI", reader)
                    }
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    isActive = booleanAdapter.fromJson(reader)
                    if (isActive == null) {
                        throw Util.unexpectedNull("isActive", "isActive", reader)
                    }
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    state = stringAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    skipLivesUsed = intAdapter.fromJson(reader)
                    if (skipLivesUsed == null) {
                        throw Util.unexpectedNull("skipLivesUsed", "skipLivesUsed", reader)
                    }
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    dcpEarned = intAdapter.fromJson(reader)
                    if (dcpEarned == null) {
                        throw Util.unexpectedNull("dcpEarned", "dcpEarned", reader)
                    }
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    boardLoaded = booleanAdapter.fromJson(reader)
                    if (boardLoaded == null) {
                        throw Util.unexpectedNull("boardLoaded", "boardLoaded", reader)
                    }
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    wsConnected = booleanAdapter.fromJson(reader)
                    if (wsConnected == null) {
                        throw Util.unexpectedNull("wsConnected", "wsConnected", reader)
                    }
                    mask = mask and 0xffffdfff.toInt()
                }
            }
        }
        // The whole object, closing brace included, is consumed before the result is built, so the
        // reader ends positioned after this object.
        reader.endObject()
        // 0xffffc001 has bits 1 to 13 cleared and bit 0 plus bits 14 and up set, which happens
        // only when all thirteen defaultable properties were read, so the non-null assertions
        // below cannot fail; userId can still be absent and throws as a missing property.
        if (mask == 0xffffc001.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return AIPlayerDto(
                userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
                displayName = displayName!!,
                avatar = avatar!!,
                playerIndex = playerIndex!!,
                color = color!!,
                pawns = pawns!!,
                pawnDcp = pawnDcp!!,
                isAI = isAI!!,
                isActive = isActive!!,
                state = state!!,
                skipLivesUsed = skipLivesUsed!!,
                dcpEarned = dcpEarned!!,
                boardLoaded = boardLoaded!!,
                wsConnected = wsConnected!!
            )
        } else {
            // The signature looked up is the fourteen property types, then an Int mask, then the
            // marker type, which is the shape of Kotlin's default-arguments constructor for the
            // class.
            val localConstructor = this.constructorRef ?:
                AIPlayerDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, String::class.java,
                List::class.java, List::class.java, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: if only userId and displayName arrived, mask is 0xfffffffd, so displayName
            // is used as read, and avatar through wsConnected get their declared defaults; a
            // missing userId throws before the call.
            return localConstructor.newInstance(
                userId ?: throw Util.missingProperty("userId", "userId", reader),
                displayName,
                avatar,
                playerIndex,
                color,
                pawns,
                pawnDcp,
                isAI,
                isActive,
                state,
                skipLivesUsed,
                dcpEarned,
                boardLoaded,
                wsConnected,
                mask,
                null
            )
        }
    }

    /**
     * A null value is rejected rather than written as JSON null; callers who need null output must
     * wrap the adapter with nullSafe, as the message says.
     */
    override fun toJson(writer: JsonWriter, value: AIPlayerDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written unconditionally, so the output always has all fourteen keys,
        // and reading it back with fromJson takes the direct-constructor branch.
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.name("playerIndex")
        intAdapter.toJson(writer, value.playerIndex)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.name("pawns")
        listOfIntAdapter.toJson(writer, value.pawns)
        writer.name("pawnDcp")
        listOfIntAdapter.toJson(writer, value.pawnDcp)
        writer.name("isAI")
        booleanAdapter.toJson(writer, value.isAI)
        writer.name("isActive")
        booleanAdapter.toJson(writer, value.isActive)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("skipLivesUsed")
        intAdapter.toJson(writer, value.skipLivesUsed)
        writer.name("dcpEarned")
        intAdapter.toJson(writer, value.dcpEarned)
        writer.name("boardLoaded")
        booleanAdapter.toJson(writer, value.boardLoaded)
        writer.name("wsConnected")
        booleanAdapter.toJson(writer, value.wsConnected)
        writer.endObject()
    }
}
