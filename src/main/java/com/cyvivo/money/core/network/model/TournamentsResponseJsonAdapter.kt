/*
 * Converts TournamentsResponse to and from a JSON object holding success and a tournaments list.
 * fromJson matches keys through options and reads the list with an adapter built for List of
 * TournamentItemDto. It notes in mask0 whether tournaments appeared and builds the result directly
 * or through a reflective default-filling constructor cached in constructorRef. toJson always
 * writes both keys, success first.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TournamentsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TournamentsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "tournaments")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val listOfTournamentItemDtoAdapter:
      JsonAdapter<List<TournamentItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TournamentItemDto::class.java),
      emptySet(), "tournaments")

  @Volatile
  private var constructorRef: Constructor<TournamentsResponse>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TournamentsResponse").append(')') }

  override fun fromJson(reader: JsonReader): TournamentsResponse {
    var success: Boolean? = null
    var tournaments: List<TournamentItemDto>? = null
    // Bit 1 (value 2) stays set until tournaments is read, and its being set tells the constructor
    // to use the empty-list default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // success is required, so a JSON null fails here, and an absent key fails later through
        // missingProperty.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> {
          // A JSON null for tournaments fails here instead of falling back to the default, since
          // only an absent key takes the empty list.
          tournaments = listOfTournamentItemDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tournaments", "tournaments", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This branch is reached only after tournaments was read without error, so the cast below sees
    // a non-null list.
    if (mask0 == 0xfffffffd.toInt()) {
      return TournamentsResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        tournaments = tournaments as List<TournamentItemDto>
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<TournamentsResponse>? = constructorRef
      // The lookup runs once per adapter in the usual case, and later calls reuse the cached
      // constructor.
      if (localConstructor == null) {
        localConstructor =
            TournamentsResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // For example, {"success":true} leaves mask0 at -1 with bit 1 set, so the null tournaments
      // passed here is replaced by the declared emptyList().
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          tournaments,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TournamentsResponse?) {
    // A null value throws rather than writing JSON null, unless the adapter is wrapped with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("tournaments")
    listOfTournamentItemDtoAdapter.toJson(writer, value_.tournaments)
    writer.endObject()
  }
}
