/*
 * Converts AuthResponseDto to and from a JSON object keyed user, tokens and isNewUser, passing the
 * nested values to adapters taken from Moshi at construction. fromJson reads the keys in any
 * order, notes in a bit mask whether isNewUser appeared, and then calls either the plain
 * constructor or a reflected defaults constructor cached in constructorRef. toJson always writes
 * all three keys.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class AuthResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthResponseDto>() {
    /**
     * selectName returns the position of the key in this list, so this order fixes the branch
     * numbers 0, 1 and 2 used in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("user", "tokens", "isNewUser")

    private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter(UserDto::class.java, emptySet(), "user")

    private val tokenDtoAdapter: JsonAdapter<TokenDto> = moshi.adapter(TokenDto::class.java, emptySet(), "tokens")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isNewUser")

    @Volatile
    private var constructorRef: Constructor<AuthResponseDto>? = null

    /**
     * Capacity 37 is the exact length of the result: 21 characters of prefix, 15 of the class name
     * and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AuthResponseDto")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AuthResponseDto {
        reader.beginObject()
        // Every bit starts set; bit 2 (0x4) stands for isNewUser and is cleared only when that key
        // is read.
        var mask0 = -1
        var user: UserDto? = null
        var tokens: TokenDto? = null
        var isNewUser: Boolean? = false
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and a JSON null for any of the three
            // keys throws at once.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    user = userDtoAdapter.fromJson(reader)
                    if (user == null) {
                        throw Util.unexpectedNull("user", "user", reader)
                    }
                }
                1 -> {
                    tokens = tokenDtoAdapter.fromJson(reader)
                    if (tokens == null) {
                        throw Util.unexpectedNull("tokens", "tokens", reader)
                    }
                }
                2 -> {
                    isNewUser = booleanAdapter.fromJson(reader)
                    if (isNewUser == null) {
                        throw Util.unexpectedNull("isNewUser", "isNewUser", reader)
                    }
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // With isNewUser read, mask0 is -1 and not 0x4 = -5, which equals 0xfffffffb, so this
        // branch runs; without it mask0 stays -1 and the defaults constructor supplies false.
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AuthResponseDto(
                user = user ?: throw Util.missingProperty("user", "user", reader),
                tokens = tokens ?: throw Util.missingProperty("tokens", "tokens", reader),
                isNewUser = isNewUser!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                AuthResponseDto::class.java.getDeclaredConstructor(
                    UserDto::class.java, TokenDto::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // mask0 tells the defaults constructor which parameters to default, while user and
            // tokens must still be present or this throws.
            return localConstructor.newInstance(
                 /* user = */ user ?: throw Util.missingProperty("user", "user", reader),
                 /* tokens = */ tokens ?: throw Util.missingProperty("tokens", "tokens", reader),
                 /* isNewUser = */ isNewUser,
                 mask0,
                 null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AuthResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("""value_ was null! Wrap in .nullSafe() to write nullable values.""")
        }
        writer.beginObject()
        writer.name("user")
        userDtoAdapter.toJson(writer, value_.user)
        writer.name("tokens")
        tokenDtoAdapter.toJson(writer, value_.tokens)
        writer.name("isNewUser")
        booleanAdapter.toJson(writer, value_.isNewUser)
        writer.endObject()
    }
}
