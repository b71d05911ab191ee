/*
 * Converts TournamentLeaderboardResponse to and from JSON with Moshi. It uses a Boolean adapter
 * for success and a list adapter for the entries. fromJson requires success and tracks in a mask
 * whether leaderboard was present. When leaderboard is absent, a cached reflective defaults
 * constructor supplies the empty-list default.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TournamentLeaderboardResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TournamentLeaderboardResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "leaderboard")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")

  /**
   * This is built from a parameterized List type so that Moshi resolves the element adapter for
   * TournamentLeaderboardEntryDto.
   */
  private val listOfTournamentLeaderboardEntryDtoAdapter:
      JsonAdapter<List<TournamentLeaderboardEntryDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TournamentLeaderboardEntryDto::class.java), emptySet(), "leaderboard")

  @Volatile
  private var constructorRef: Constructor<TournamentLeaderboardResponse>? = null

  override fun fromJson(reader: JsonReader): TournamentLeaderboardResponse {
    var success: Boolean? = null
    var leaderboard: List<TournamentLeaderboardEntryDto>? = null
    // Only bit 1 (leaderboard) is ever cleared; success has no default and is checked separately.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> {
          // A JSON null leaderboard throws instead of falling back to the empty list; only a
          // missing key gets the default.
          leaderboard = listOfTournamentLeaderboardEntryDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("leaderboard", "leaderboard", reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFFD is -1 with bit 1 cleared, meaning leaderboard was read, and the non-null cast
    // holds because a null value throws above.
    if (mask0 == 0xFFFFFFFD.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TournamentLeaderboardResponse(
          success = success ?: throw Util.missingProperty("success", "success", reader),
          leaderboard = leaderboard as List<TournamentLeaderboardEntryDto>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TournamentLeaderboardResponse> =
          this.constructorRef ?:
              TournamentLeaderboardResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.constructorRef = it }
      // This is reached only when leaderboard was absent: bit 1 is still set, so the constructor
      // substitutes emptyList() for the null passed in.
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          leaderboard,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TournamentLeaderboardResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("leaderboard")
    listOfTournamentLeaderboardEntryDtoAdapter.toJson(writer, value.leaderboard)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("TournamentLeaderboardResponse").append(')') }
}
