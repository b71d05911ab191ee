/*
 * Converts TournamentDetailResponse to and from a JSON object keyed success, tournament and error,
 * using one child adapter per field from the given Moshi. fromJson reads keys in any order, skips
 * unknown ones and records in a bit mask which optional keys appeared. When both appeared it calls
 * the plain constructor; otherwise it uses a defaulting constructor found by reflection and
 * cached. toJson writes all three keys in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TournamentDetailResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TournamentDetailResponse>() {
  /**
   * Indexes 0, 1 and 2 here are the branches of the when in fromJson, so the two must stay in
   * step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "tournament", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableTournamentDetailDtoAdapter: JsonAdapter<TournamentDetailDto?> =
      moshi.adapter(TournamentDetailDto::class.java, emptySet(), "tournament")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<TournamentDetailResponse>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("TournamentDetailResponse").append(')') }

  override fun fromJson(reader: JsonReader): TournamentDetailResponse {
    var success: Boolean? = null
    var tournament: TournamentDetailDto? = null
    var error: String? = null
    // Starts with every bit set. Reading tournament clears bit 1 and reading error clears bit 2;
    // success has no bit because it is required.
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
          // A JSON null for success fails here, while a missing success key fails after the loop.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
        }
        1 -> {
          tournament = nullableTournamentDetailDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // With both optional keys seen, the mask is -1 with bits 1 and 2 cleared, which is 0xfffffff9.
    // With only tournament present the mask is 0xfffffffd, so the reflective path runs with bit 2
    // still set for error.
    if (mask0 == 0xfffffff9.toInt()) {
      return TournamentDetailResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        tournament = tournament,
        error = error,
      )
    } else {
      // The constructor is looked up on first need and stored for later calls.
      val localConstructor = constructorRef ?:
          TournamentDetailResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          TournamentDetailDto::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
        success ?: throw Util.missingProperty("success", "success", reader),
        tournament,
        error,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TournamentDetailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("tournament")
    nullableTournamentDetailDtoAdapter.toJson(writer, value_.tournament)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
