/*
 * Converts JSON objects to and from TournamentHistoryEntryDto with Moshi, reading each field by
 * name into a local variable before building the object. Required string and int fields throw when
 * they are absent or null. The six counters from participantCount to prizeWon may be absent, and a
 * bitmask records which of them arrived. When all six were read, the plain constructor is called;
 * otherwise a cached reflective constructor receives the mask so the class applies its own
 * defaults. Writing emits every field in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TournamentHistoryEntryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TournamentHistoryEntryDto>() {
    /**
     * Order matters because selectName returns the index into this list and the when branches in
     * fromJson match on those indices, so reordering names requires renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tournamentId",
        "tournamentName", "tournamentType", "gameMode", "status", "startTime", "endTime",
        "prizePool", "participantCount", "rank", "totalDcp", "gamesPlayed", "wins", "prizeWon",
        "joinedAt")
  /**
   * Shared by all eight text fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tournamentId")
  /**
   * Shared by all seven int fields, including prizePool, which has no default.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "prizePool")
  @Volatile
  private var constructorRef: Constructor<TournamentHistoryEntryDto>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TournamentHistoryEntryDto").append(')')
      }

  /**
   * Keys may arrive in any order; a repeated key overwrites the earlier value because each branch
   * simply reassigns.
   */
  override fun fromJson(reader: JsonReader): TournamentHistoryEntryDto {
    var tournamentId: String? = null
    var tournamentName: String? = null
    var tournamentType: String? = null
    var gameMode: String? = null
    var status: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var prizePool: Int? = null
    // These zeros are placeholders: if the key is absent they reach the reflective constructor,
    // where the still-set mask bit makes the class use its own default instead.
    var participantCount: Int? = 0
    var rank: Int? = 0
    var totalDcp: Int? = 0
    var gamesPlayed: Int? = 0
    var wins: Int? = 0
    var prizeWon: Int? = 0
    var joinedAt: String? = null
    // Bit n stands for constructor parameter n, and a set bit means the default should be used;
    // each counter branch clears its own bit, for example rank, parameter 9, clears 0x200.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once rather than falling back to any default.
        0 -> tournamentId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("tournamentId", "tournamentId", reader)
        1 -> tournamentName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("tournamentName", "tournamentName", reader)
        2 -> tournamentType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("tournamentType", "tournamentType", reader)
        3 -> gameMode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("gameMode", "gameMode", reader)
        4 -> status = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)
        5 -> startTime = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("startTime", "startTime", reader)
        6 -> endTime = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("endTime", "endTime", reader)
        7 -> prizePool = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("prizePool", "prizePool", reader)
        8 -> {
          participantCount = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("participantCount", "participantCount", reader)
          // Clears bit 8 because participantCount is constructor parameter 8, counted from 0.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          totalDcp = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("totalDcp", "totalDcp", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          gamesPlayed = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("gamesPlayed", "gamesPlayed", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          wins = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wins", "wins", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          prizeWon = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("prizeWon", "prizeWon", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> joinedAt = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("joinedAt", "joinedAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffc0ff has every bit set except 8 through 13, so equality means all six counters were
    // present, the non-null assertions below hold, and the direct constructor works. If rank is
    // missing, bit 9 stays set, the mask is 0xffffc2ff, and the else branch runs.
    if (mask0 == 0xffffc0ff.toInt()) {
      // Required fields that never appeared throw missingProperty naming the field.
      return TournamentHistoryEntryDto(
        tournamentId = tournamentId ?: throw Util.missingProperty("tournamentId", "tournamentId", reader),
        tournamentName = tournamentName ?: throw Util.missingProperty("tournamentName",
            "tournamentName", reader),
        tournamentType = tournamentType ?: throw Util.missingProperty("tournamentType",
            "tournamentType", reader),
        gameMode = gameMode ?: throw Util.missingProperty("gameMode", "gameMode", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
        endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
        prizePool = prizePool ?: throw Util.missingProperty("prizePool", "prizePool", reader),
        participantCount = participantCount!!,
        rank = rank!!,
        totalDcp = totalDcp!!,
        gamesPlayed = gamesPlayed!!,
        wins = wins!!,
        prizeWon = prizeWon!!,
        joinedAt = joinedAt ?: throw Util.missingProperty("joinedAt", "joinedAt", reader)
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<TournamentHistoryEntryDto>? = this.constructorRef
      if (localConstructor == null) {
        // Looks up the constructor that takes the fifteen values plus an int mask and a marker
        // parameter, which Kotlin adds for constructors with default values; primitive int types
        // are needed to match its signature.
        localConstructor = TournamentHistoryEntryDto::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Missing required fields still throw here; the mask tells the constructor which counters to
      // replace with defaults, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          tournamentId ?: throw Util.missingProperty("tournamentId", "tournamentId", reader),
          tournamentName ?: throw Util.missingProperty("tournamentName", "tournamentName", reader),
          tournamentType ?: throw Util.missingProperty("tournamentType", "tournamentType", reader),
          gameMode ?: throw Util.missingProperty("gameMode", "gameMode", reader),
          status ?: throw Util.missingProperty("status", "status", reader),
          startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
          endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
          prizePool ?: throw Util.missingProperty("prizePool", "prizePool", reader),
          participantCount,
          rank,
          totalDcp,
          gamesPlayed,
          wins,
          prizeWon,
          joinedAt ?: throw Util.missingProperty("joinedAt", "joinedAt", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Writes all fifteen fields, counters included, in the same order as the options list.
   */
  override fun toJson(writer: JsonWriter, value: TournamentHistoryEntryDto?) {
    // A null value is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tournamentId")
    stringAdapter.toJson(writer, value.tournamentId)
    writer.name("tournamentName")
    stringAdapter.toJson(writer, value.tournamentName)
    writer.name("tournamentType")
    stringAdapter.toJson(writer, value.tournamentType)
    writer.name("gameMode")
    stringAdapter.toJson(writer, value.gameMode)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("startTime")
    stringAdapter.toJson(writer, value.startTime)
    writer.name("endTime")
    stringAdapter.toJson(writer, value.endTime)
    writer.name("prizePool")
    intAdapter.toJson(writer, value.prizePool)
    writer.name("participantCount")
    intAdapter.toJson(writer, value.participantCount)
    writer.name("rank")
    intAdapter.toJson(writer, value.rank)
    writer.name("totalDcp")
    intAdapter.toJson(writer, value.totalDcp)
    writer.name("gamesPlayed")
    intAdapter.toJson(writer, value.gamesPlayed)
    writer.name("wins")
    intAdapter.toJson(writer, value.wins)
    writer.name("prizeWon")
    intAdapter.toJson(writer, value.prizeWon)
    writer.name("joinedAt")
    stringAdapter.toJson(writer, value.joinedAt)
    writer.endObject()
  }
}
