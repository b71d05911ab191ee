/*
 * Converts OtpResponseDto to and from JSON with Moshi. Each field's value is handled by a per-type
 * adapter that is fetched from the Moshi instance once, at construction. Reading walks the object
 * a single time, matching each key by its index in a fixed option list, and then builds the DTO.
 * Writing emits the three fields in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OtpResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OtpResponseDto>() {
  /**
   * The order here fixes the indices 0, 1 and 2 that selectName returns in fromJson, so reordering
   * it would send values to the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "expiresIn")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "expiresIn")

  public override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("OtpResponseDto").append(')') }

  public override fun fromJson(reader: JsonReader): OtpResponseDto {
    var success: Boolean? = null
    var message: String? = null
    var expiresIn: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        // A present but null expiresIn throws here, while an absent expiresIn falls back to 300
        // below.
        2 -> expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn",
            "expiresIn", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // success and message have no fallback, so for example {"success":true} throws missingProperty
    // for message.
    return OtpResponseDto(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        expiresIn = expiresIn ?: 300,
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: OtpResponseDto?) {
    // A null DTO is never written as JSON null; the caller gets an exception instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("expiresIn")
    intAdapter.toJson(writer, value.expiresIn)
    writer.endObject()
  }
}
