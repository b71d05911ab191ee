/*
 * Converts TokenDto to and from a JSON object with accessToken, refreshToken and expiresIn, using
 * one shared String adapter for both tokens and an Int adapter for the expiry. fromJson tracks
 * only whether expiresIn appeared, then either calls the constructor directly or goes through a
 * cached reflective constructor that applies the declared default of 900.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TokenDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TokenDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "refreshToken",
      "expiresIn")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "expiresIn")

  @Volatile
  private var constructorRef: Constructor<TokenDto>? = null

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("TokenDto").append(')') }

  public override fun fromJson(reader: JsonReader): TokenDto {
    var accessToken: String? = null
    var refreshToken: String? = null
    // Starts at 0 rather than null so a primitive int can be handed to the reflective constructor
    // when the key is missing; the constructor then discards it.
    var expiresIn: Int? = 0
    // Only bit 2, for expiresIn, is ever cleared; the two tokens have no default and are not
    // tracked in the mask.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          accessToken = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("accessToken", "accessToken", reader)
        }
        1 -> {
          refreshToken = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
        }
        2 -> {
          // An explicit JSON null here throws instead of falling back to 900.
          expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn",
              "expiresIn", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Equals 0xfffffffb only after the expiresIn branch ran, so the cast below always sees a value
    // read from JSON.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with default values were present
      return TokenDto(
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken",
            reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader),
        expiresIn = expiresIn as Int
      )
    }
    // With expiresIn absent, mask0 stays -1 and bit 2 makes the default-arguments constructor
    // ignore the passed 0, so {"accessToken":"a","refreshToken":"r"} yields expiresIn 900; the
    // lookup is stored in constructorRef and reused.
    val localConstructor: Constructor<TokenDto> = this.constructorRef ?:
        TokenDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader),
      refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
      expiresIn,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TokenDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.name("expiresIn")
    intAdapter.toJson(writer, value_.expiresIn)
    writer.endObject()
  }
}
