/*
 * Converts TokenRefreshResponseDto to and from a JSON object whose only key, tokens, is delegated
 * to Moshi's TokenDto adapter, so the nested token pair follows that adapter's rules for defaults
 * and nulls.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TokenRefreshResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TokenRefreshResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tokens")

  private val tokenDtoAdapter: JsonAdapter<TokenDto> = moshi.adapter(TokenDto::class.java,
      emptySet(), "tokens")

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TokenRefreshResponseDto").append(')') }

  public override fun fromJson(reader: JsonReader): TokenRefreshResponseDto {
    var tokens: TokenDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          tokens = tokenDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tokens", "tokens",
              reader)
        }
      }
    }
    reader.endObject()
    // With no defaulted field, no mask or reflective constructor is used: a null tokens value
    // throws inside the loop, and a missing key throws here after the object is closed.
    return TokenRefreshResponseDto(
      tokens = tokens ?: throw Util.missingProperty("tokens", "tokens", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TokenRefreshResponseDto?) {
    // Callers that need to write null must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tokens")
    tokenDtoAdapter.toJson(writer, value_.tokens)
    writer.endObject()
  }
}
