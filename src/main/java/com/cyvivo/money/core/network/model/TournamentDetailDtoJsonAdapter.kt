/*
 * Converts TournamentDetailDto to and from JSON through Moshi. Delegate adapters for each value
 * type are resolved once, when the adapter is constructed. fromJson reads the object's keys in any
 * order into locals and records in a bit mask which defaulted constructor parameters were present.
 * It then calls the primary constructor if every defaulted parameter was read; otherwise it calls
 * the synthetic defaults constructor through reflection so Kotlin defaults fill the gaps. toJson
 * writes all 26 keys in a fixed order. The only mutable state is the cached reflective
 * constructor.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TournamentDetailDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TournamentDetailDto>() {
  /**
   * The position of each key fixes the index selectName returns, so both the when branches in
   * fromJson and the mask bit cleared for each key depend on this order. Inserting a key shifts
   * every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
      "type", "gameMode", "status", "startTime", "endTime", "prizePool", "entryFee", "firstPrize",
      "secondPrize", "thirdPrize", "fourthPrize", "fifthPrize", "sixthPrize", "seventhPrize",
      "eighthPrize", "ninthPrize", "tenthPrize", "maxParticipants", "participantCount", "matchCount",
      "leaderboard", "userParticipation", "userRank")

  /**
   * Shared by every required string field (id, name, type, gameMode, status, startTime, endTime),
   * not only id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  /**
   * Shared by the non-null Int fields: prizePool, entryFee, firstPrize, participantCount and
   * matchCount.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "prizePool")

  /**
   * Used for every optional Int: secondPrize through tenthPrize, maxParticipants and userRank.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "secondPrize")

  private val listOfTournamentLeaderboardEntryDtoAdapter:
      JsonAdapter<List<TournamentLeaderboardEntryDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TournamentLeaderboardEntryDto::class.java), emptySet(), "leaderboard")

  private val nullableUserParticipationDtoAdapter: JsonAdapter<UserParticipationDto?> =
      moshi.adapter(UserParticipationDto::class.java, emptySet(), "userParticipation")

  /**
   * Filled on the first read that leaves a default to apply, then reused so the reflective lookup
   * runs once per adapter in the usual case. Volatile makes the cached value visible to other
   * threads.
   */
  @Volatile
  private var constructorRef: Constructor<TournamentDetailDto>? = null

  /**
   * The capacity 41 is the exact length of "GeneratedJsonAdapter(TournamentDetailDto)": 21 + 19 +
   * 1.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TournamentDetailDto").append(')') }

  override fun fromJson(reader: JsonReader): TournamentDetailDto {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var type: String? = null
    var gameMode: String? = null
    var status: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var prizePool: Int? = null
    var entryFee: Int? = 0
    var firstPrize: Int? = null
    var secondPrize: Int? = null
    var thirdPrize: Int? = null
    var fourthPrize: Int? = null
    var fifthPrize: Int? = null
    var sixthPrize: Int? = null
    var seventhPrize: Int? = null
    var eighthPrize: Int? = null
    var ninthPrize: Int? = null
    var tenthPrize: Int? = null
    var maxParticipants: Int? = null
    var participantCount: Int? = 0
    var matchCount: Int? = 0
    var leaderboard: List<TournamentLeaderboardEntryDto>? = null
    var userParticipation: UserParticipationDto? = null
    var userRank: Int? = null
    // Bit i stands for constructor parameter i. All bits start set, and a branch clears its bit
    // only for a parameter that has a Kotlin default, recording that the value came from JSON.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 for an unlisted key. A repeated key runs its
      // branch again, and the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required field fails here with a JsonDataException that
          // names the property and the reader path.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          // Clears bit 2, matching description's position as the third constructor parameter.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        4 -> {
          gameMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameMode",
              "gameMode", reader)
        }
        5 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        6 -> {
          startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "startTime", reader)
        }
        7 -> {
          endTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime",
              reader)
        }
        8 -> {
          prizePool = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prizePool",
              "prizePool", reader)
        }
        9 -> {
          entryFee = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entryFee", "entryFee",
              reader)
          // entryFee has a default (bit 9), but a value that is present must still be non-null.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          firstPrize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstPrize",
              "firstPrize", reader)
        }
        11 -> {
          secondPrize = nullableIntAdapter.fromJson(reader)
          // Bits 11 to 25 track the option index one-for-one for the remaining defaulted fields,
          // secondPrize through userRank.
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          thirdPrize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          fourthPrize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          fifthPrize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          sixthPrize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          seventhPrize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          eighthPrize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          ninthPrize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          tenthPrize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          maxParticipants = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          participantCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "participantCount", "participantCount", reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          matchCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("matchCount",
              "matchCount", reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          leaderboard = listOfTournamentLeaderboardEntryDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("leaderboard", "leaderboard", reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          userParticipation = nullableUserParticipationDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          userRank = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfc0005fb is all ones with bits 2, 9 and 11–25 cleared, which means every defaulted
    // parameter was read; bits 26–31 belong to no parameter and stay set. For example, if JSON
    // omits userRank, bit 25 stays set, so mask0 is 0xfe0005fb and the else branch runs. In this
    // branch the !! calls cannot fail, because a cleared bit means that field was assigned a
    // non-null value.
    if (mask0 == 0xfc0005fb.toInt()) {
      return TournamentDetailDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        gameMode = gameMode ?: throw Util.missingProperty("gameMode", "gameMode", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
        endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
        prizePool = prizePool ?: throw Util.missingProperty("prizePool", "prizePool", reader),
        entryFee = entryFee!!,
        firstPrize = firstPrize ?: throw Util.missingProperty("firstPrize", "firstPrize", reader),
        secondPrize = secondPrize,
        thirdPrize = thirdPrize,
        fourthPrize = fourthPrize,
        fifthPrize = fifthPrize,
        sixthPrize = sixthPrize,
        seventhPrize = seventhPrize,
        eighthPrize = eighthPrize,
        ninthPrize = ninthPrize,
        tenthPrize = tenthPrize,
        maxParticipants = maxParticipants,
        participantCount = participantCount!!,
        matchCount = matchCount!!,
        leaderboard = leaderboard!!,
        userParticipation = userParticipation,
        userRank = userRank,
      )
    } else {
      // Looks up the synthetic constructor: the 26 parameter types in declaration order, then an
      // int mask and a DefaultConstructorMarker. Primitive and boxed Int types must match each
      // parameter's nullability exactly, or the lookup fails.
      val localConstructor: Constructor<TournamentDetailDto> = this.constructorRef ?:
          TournamentDetailDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          List::class.java, UserParticipationDto::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Inside the constructor, each set bit in mask0 discards the passed argument and evaluates
      // that parameter's default instead. A missing required field throws before newInstance is
      // called. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          description,
          type ?: throw Util.missingProperty("type", "type", reader),
          gameMode ?: throw Util.missingProperty("gameMode", "gameMode", reader),
          status ?: throw Util.missingProperty("status", "status", reader),
          startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
          endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
          prizePool ?: throw Util.missingProperty("prizePool", "prizePool", reader),
          entryFee,
          firstPrize ?: throw Util.missingProperty("firstPrize", "firstPrize", reader),
          secondPrize,
          thirdPrize,
          fourthPrize,
          fifthPrize,
          sixthPrize,
          seventhPrize,
          eighthPrize,
          ninthPrize,
          tenthPrize,
          maxParticipants,
          participantCount,
          matchCount,
          leaderboard,
          userParticipation,
          userRank,
          mask0,
          null,
      )
    }
  }

  /**
   * A null value is rejected here; a caller who needs nulls must wrap the adapter with nullSafe(),
   * which handles null before this method is reached.
   */
  override fun toJson(writer: JsonWriter, value_: TournamentDetailDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, and optional fields go through their nullable
    // adapters.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("gameMode")
    stringAdapter.toJson(writer, value_.gameMode)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("startTime")
    stringAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    stringAdapter.toJson(writer, value_.endTime)
    writer.name("prizePool")
    intAdapter.toJson(writer, value_.prizePool)
    writer.name("entryFee")
    intAdapter.toJson(writer, value_.entryFee)
    writer.name("firstPrize")
    intAdapter.toJson(writer, value_.firstPrize)
    writer.name("secondPrize")
    nullableIntAdapter.toJson(writer, value_.secondPrize)
    writer.name("thirdPrize")
    nullableIntAdapter.toJson(writer, value_.thirdPrize)
    writer.name("fourthPrize")
    nullableIntAdapter.toJson(writer, value_.fourthPrize)
    writer.name("fifthPrize")
    nullableIntAdapter.toJson(writer, value_.fifthPrize)
    writer.name("sixthPrize")
    nullableIntAdapter.toJson(writer, value_.sixthPrize)
    writer.name("seventhPrize")
    nullableIntAdapter.toJson(writer, value_.seventhPrize)
    writer.name("eighthPrize")
    nullableIntAdapter.toJson(writer, value_.eighthPrize)
    writer.name("ninthPrize")
    nullableIntAdapter.toJson(writer, value_.ninthPrize)
    writer.name("tenthPrize")
    nullableIntAdapter.toJson(writer, value_.tenthPrize)
    writer.name("maxParticipants")
    nullableIntAdapter.toJson(writer, value_.maxParticipants)
    writer.name("participantCount")
    intAdapter.toJson(writer, value_.participantCount)
    writer.name("matchCount")
    intAdapter.toJson(writer, value_.matchCount)
    writer.name("leaderboard")
    listOfTournamentLeaderboardEntryDtoAdapter.toJson(writer, value_.leaderboard)
    writer.name("userParticipation")
    nullableUserParticipationDtoAdapter.toJson(writer, value_.userParticipation)
    writer.name("userRank")
    nullableIntAdapter.toJson(writer, value_.userRank)
    writer.endObject()
  }
}
