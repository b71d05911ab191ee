/*
 * Converts between JSON objects and AISettingsDto with Moshi, reading the keys displayName,
 * avatar, difficulty and thinkingDelay and writing all four back in that order. fromJson matches
 * each key against the options table, parses the value with the shared string or int adapter, and
 * clears one bit of a presence mask for each key it finds. When every key was seen the DTO is
 * built directly. Otherwise the mask goes to the Kotlin defaults constructor, which is looked up
 * by reflection once and cached, so absent fields take the class's own defaults.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [AISettingsDto].
 */
class AISettingsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AISettingsDto>() {

    /**
     * The order of names here is the index selectName returns, so it must match the 0 to 3
     * branches in fromJson; unknown names give -1.
     */
    private val options = JsonReader.Options.of(
        "displayName", "avatar", "difficulty", "thinkingDelay",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "displayName")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "thinkingDelay")

    @Volatile
    private var constructorRef: Constructor<AISettingsDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AISettingsDto)"

    override fun fromJson(reader: JsonReader): AISettingsDto {
        var displayName: String? = null
        var avatar: String? = null
        var difficulty: String? = null
        // Starts at 0 rather than null so that, when the key is absent, the value still unboxes
        // into the constructor's primitive int slot.
        var thinkingDelay: Int? = 0
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    displayName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                    mask = mask and 0x0001.inv()
                }
                1 -> {
                    avatar = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("avatar", "avatar", reader)
                    mask = mask and 0x0002.inv()
                }
                2 -> {
                    difficulty = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("difficulty", "difficulty", reader)
                    mask = mask and 0x0004.inv()
                }
                3 -> {
                    thinkingDelay = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("thinkingDelay", "thinkingDelay", reader)
                    mask = mask and 0x0008.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Each key found clears one of bits 0 to 3, so with all four present the mask is -1 minus
        // 15, which is -16. If only avatar is missing, bit 1 stays set, the mask is -14 and the
        // fallback runs.
        if (mask == -16) {
            // All four params present — direct construction, no reflection.
            return AISettingsDto(
                displayName = displayName!!,
                avatar = avatar!!,
                difficulty = difficulty!!,
                thinkingDelay = thinkingDelay!!,
            )
        }

        // Fallback: synthetic defaults constructor (when any field is absent).
        val ctor = constructorRef ?: AISettingsDto::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        return ctor.newInstance(displayName, avatar, difficulty, thinkingDelay, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AISettingsDto?) {
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("displayName"); stringAdapter.toJson(writer, value_.displayName)
        writer.name("avatar"); stringAdapter.toJson(writer, value_.avatar)
        writer.name("difficulty"); stringAdapter.toJson(writer, value_.difficulty)
        writer.name("thinkingDelay"); intAdapter.toJson(writer, value_.thinkingDelay)
        writer.endObject()
    }
}
