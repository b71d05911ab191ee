/*
 * Converts CreateAIGameRequest to and from a JSON object with four nullable keys. fromJson matches
 * each key by index against options, stores its value, and clears one mask bit per key seen. If
 * every key appeared it calls the primary constructor; otherwise a defaults constructor, found by
 * reflection and cached after first use, fills in the absent fields. toJson writes all four keys
 * in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateAIGameRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateAIGameRequest>() {
    /**
     * This order fixes the indexes selectName returns, and the when branches and mask bits in
     * fromJson depend on those indexes.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "avatar",
            "userColor",
            "aiColor",
            "isPawnOpen",
        )

    /**
     * One adapter serves avatar, userColor and aiColor, because all three are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "avatar",
        )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isPawnOpen",
        )

    /**
     * Volatile so a constructor stored by one thread is seen by the others; concurrent first calls
     * may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<CreateAIGameRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CreateAIGameRequest)"

    override fun fromJson(reader: JsonReader): CreateAIGameRequest {
        var avatar: String? = null
        var userColor: String? = null
        var aiColor: String? = null
        var isPawnOpen: Boolean? = null
        // Each bit cleared marks a field that was present in the JSON.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped together with their values.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so the field becomes null rather
                    // than its class default.
                    avatar = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    userColor = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x01 shl 1).inv()
                }
                2 -> {
                    aiColor = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x01 shl 2).inv()
                }
                3 -> {
                    isPawnOpen = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (0x01 shl 3).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All four low bits cleared means every key appeared. For example, a body with only avatar
        // and userColor leaves mask 0xfffffffc, so bits 2 and 3 tell the defaults constructor to
        // supply aiColor and isPawnOpen.
        if (mask == 0xfffffff0.toInt()) {
            return CreateAIGameRequest(
                avatar = avatar,
                userColor = userColor,
                aiColor = aiColor,
                isPawnOpen = isPawnOpen,
            )
        } else {
            // Some fields are missing: use the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val ctor =
                constructorRef
                    ?: CreateAIGameRequest::class.java
                        .getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Boolean::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { constructorRef = it }
            // The mask picks which arguments the constructor replaces with defaults, and the
            // trailing null fills the marker parameter.
            return ctor.newInstance(
                avatar,
                userColor,
                aiColor,
                isPawnOpen,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CreateAIGameRequest?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)
        writer.name("userColor")
        nullableStringAdapter.toJson(writer, value_.userColor)
        writer.name("aiColor")
        nullableStringAdapter.toJson(writer, value_.aiColor)
        writer.name("isPawnOpen")
        nullableBooleanAdapter.toJson(writer, value_.isPawnOpen)
        writer.endObject()
    }
}
