/*
 * Converts LegalPageResponse to and from JSON, delegating the data object to the LegalPageDto
 * adapter from the same Moshi instance. fromJson tracks in a mask which of success and data
 * appeared and uses the plain constructor only when both did.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LegalPageResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LegalPageResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableLegalPageDtoAdapter: JsonAdapter<LegalPageDto?> =
      moshi.adapter(LegalPageDto::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<LegalPageResponse>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("LegalPageResponse").append(')') }

  override fun fromJson(reader: JsonReader): LegalPageResponse {
    // The initial false never reaches a result: the direct constructor runs only after success was
    // read, and otherwise bit 0 stays set so the declared default true applies.
    var success: Boolean? = false
    var data: LegalPageDto? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader)
          if (success == null) {
            throw Util.unexpectedNull("success", "success", reader)
          }
          // 0xfffffffe clears bit 0, which stands for argument 0, success.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null clears bit 1 too, giving the same null as the default.
          data = nullableLegalPageDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has bits 0 and 1 clear, so both keys must be present; for example {"data":null}
    // leaves bit 0 set, gives 0xfffffffd, and takes the reflection path with success defaulting to
    // true.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with reflection-compatible argument names were present, so we can use a constructor call
      @Suppress("UNCHECKED_CAST")
      return LegalPageResponse(
        success = success!!,
        data = data,
      )
    } else {
      // Reflection constructor with unknown args
      val constructor = this.constructorRef ?: LegalPageResponse::class.java.getDeclaredConstructor(
          Boolean::class.java, LegalPageDto::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return constructor.newInstance(
        success, // arg 0
        data, // arg 1
        mask0, // arg 2
        null, // arg 3
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LegalPageResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("data")
    nullableLegalPageDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
