/*
 * Converts between GameInviteDto and JSON objects, using the key _id for id and the property names
 * for the other eight keys. The six required values are checked only after the whole object is
 * read. The three optional strings are tracked in a bit mask, and when any of them is absent
 * Kotlin's synthetic defaults constructor is invoked by reflection, looked up once and kept in
 * constructorRef. toJson writes all nine keys in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GameInviteDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GameInviteDto>() {
  /**
   * Positions 3 to 5 here match constructor parameters 3 to 5, which is why those cases clear bits
   * 3 to 5 of the mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "fromUser", "toUserId",
      "roomId", "roomCode", "gameMode", "status", "expiresAt", "createdAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter(UserDto::class.java,
      emptySet(), "fromUser")

  /**
   * Used for the three optional strings; its result is stored even when null, so an explicit JSON
   * null for roomId, roomCode or gameMode is accepted, while stringAdapter results are rejected
   * when null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "roomId")

  @Volatile
  private var constructorRef: Constructor<GameInviteDto>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("GameInviteDto").append(')') }

  override fun fromJson(reader: JsonReader): GameInviteDto {
    var id: String? = null
    var fromUser: UserDto? = null
    var toUserId: String? = null
    var roomId: String? = null
    var roomCode: String? = null
    var gameMode: String? = null
    var status: String? = null
    var expiresAt: String? = null
    var createdAt: String? = null
    // Only bits 3, 4 and 5 are ever cleared; the required fields need no bit because a missing one
    // throws instead of taking a default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null for a required key fails here through Util.unexpectedNull, naming both
        // the property and the JSON key; a key that is simply absent is reported later through
        // Util.missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
        1 -> fromUser = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromUser",
            "fromUser", reader)
        2 -> toUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toUserId",
            "toUserId", reader)
        3 -> {
          roomId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          roomCode = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          gameMode = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        7 -> expiresAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt",
            "expiresAt", reader)
        8 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
      }
    }
    reader.endObject()
    // 0xffffffc7 is -1 with bits 3, 4 and 5 cleared, so the direct call needs all three optional
    // keys present; if only roomId was present, the mask is 0xfffffff7 and the reflective path
    // lets roomCode and gameMode take their null defaults.
    return if (mask == 0xffffffc7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      GameInviteDto(
          id = id ?: throw Util.missingProperty("id", "_id", reader),
          fromUser = fromUser ?: throw Util.missingProperty("fromUser", "fromUser", reader),
          toUserId = toUserId ?: throw Util.missingProperty("toUserId", "toUserId", reader),
          roomId = roomId,
          roomCode = roomCode,
          gameMode = gameMode,
          status = status ?: throw Util.missingProperty("status", "status", reader),
          expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader))
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GameInviteDto> = this.constructorRef ?: GameInviteDto::class.java.getDeclaredConstructor(String::class.java,
          UserDto::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // Arguments follow the declared constructor order, then the mask and a null marker; the
      // required checks repeat here because this path runs whenever an optional key is missing,
      // whatever the required ones are.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "_id", reader),
          fromUser ?: throw Util.missingProperty("fromUser", "fromUser", reader),
          toUserId ?: throw Util.missingProperty("toUserId", "toUserId", reader),
          roomId,
          roomCode,
          gameMode,
          status ?: throw Util.missingProperty("status", "status", reader),
          expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
          createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          mask,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: GameInviteDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("fromUser")
    userDtoAdapter.toJson(writer, value_.fromUser)
    writer.name("toUserId")
    stringAdapter.toJson(writer, value_.toUserId)
    writer.name("roomId")
    nullableStringAdapter.toJson(writer, value_.roomId)
    writer.name("roomCode")
    nullableStringAdapter.toJson(writer, value_.roomCode)
    writer.name("gameMode")
    nullableStringAdapter.toJson(writer, value_.gameMode)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("expiresAt")
    stringAdapter.toJson(writer, value_.expiresAt)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
