/*
 * Converts between JSON objects and UpdateProfileResponseDto values with Moshi. Keys are matched
 * by index against options, and their values go to per-type adapters. A bit mask of the optional
 * fields seen then decides between the direct constructor and a cached reflective defaults
 * constructor.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateProfileResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateProfileResponseDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "success", "message", "user"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")
    private val nullableFirebaseUserDtoAdapter: JsonAdapter<FirebaseUserDto?> = moshi.adapter(FirebaseUserDto::class.java, emptySet(), "user")

    @Volatile
    private var constructorRef: Constructor<UpdateProfileResponseDto>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("UpdateProfileResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateProfileResponseDto? {
        var success: Boolean? = null
        var message: String? = null
        var user: FirebaseUserDto? = null

        // Bit 2 tracks message and bit 4 tracks user; success has no bit because it is required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for success fails here, while a missing success key fails after
                    // the loop.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    user = nullableFirebaseUserDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF9 is -1 with bits 2 and 4 cleared, so both message and user must have appeared,
        // even as null. For example, a body with only success leaves mask0 at -1 and takes the
        // reflective path, where the defaults fill message and user.
        if (mask0 == 0xFFFFFFF9.toInt()) {
            return UpdateProfileResponseDto(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                message = message,
                user = user
            )
        } else {
            // The parameter types must match the synthetic constructor: the three properties, then
            // the int mask, then the marker, which is passed as null below.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UpdateProfileResponseDto> = this.constructorRef ?:
                UpdateProfileResponseDto::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType, String::class.java, FirebaseUserDto::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                success ?: throw Util.missingProperty("success", "success", reader),
                message,
                user,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected, so callers that need null output wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateProfileResponseDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("user")
        nullableFirebaseUserDtoAdapter.toJson(writer, value_.user)
        writer.endObject()
    }
}
