/*
 * Converts ReferralEntryDto to and from a JSON object with the keys displayName, joinedAt and
 * bonusEarned. fromJson reads keys in any order and skips unknown ones. It rejects JSON null for
 * all three keys and requires displayName and joinedAt to be present. A bitmask records whether
 * bonusEarned appeared, which decides between calling the constructor directly or calling a cached
 * reflective constructor that fills in the default. toJson writes all three keys in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReferralEntryDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReferralEntryDto>() {
  /**
   * selectName returns a position in this list, and the when branches in fromJson match on those
   * positions, so reordering the names means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayName",
      "joinedAt",
      "bonusEarned")

  /**
   * Shared by displayName and joinedAt.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayName")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "bonusEarned")

  /**
   * Volatile so a constructor cached by one thread is seen by others; concurrent first calls may
   * each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ReferralEntryDto>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ReferralEntryDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): ReferralEntryDto {
    var displayName: String? = null
    var joinedAt: String? = null
    // This 0.0 is only passed on when the key is absent, and then the set mask bit makes the
    // constructor use the declared default.
    var bonusEarned: Double? = 0.0
    // All bits set means no defaultable parameter has been supplied yet.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
            "displayName", reader)
        1 -> joinedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("joinedAt",
            "joinedAt", reader)
        2 -> {
          bonusEarned = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bonusEarned",
              "bonusEarned", reader)
          // Clears bit 2 (value 4), the slot of the third constructor parameter, marking
          // bonusEarned as supplied.
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals this only if bonusEarned was read, so no default is needed; e.g.
    // {"displayName":"A","joinedAt":"B","bonusEarned":1.5} returns here.
    if (mask == 0xfffffffb.toInt()) {
      return ReferralEntryDto(
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
            reader),
        joinedAt = joinedAt ?: throw Util.missingProperty("joinedAt", "joinedAt", reader),
        bonusEarned = bonusEarned!!
      )
    }
    // Looks up the constructor that takes the mask and marker once, then reuses it; with the mask
    // still -1 it applies bonusEarned's default.
    val localConstructor: Constructor<ReferralEntryDto> = constructorRef ?:
        ReferralEntryDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(
        displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
        joinedAt ?: throw Util.missingProperty("joinedAt", "joinedAt", reader),
        bonusEarned,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ReferralEntryDto?) {
    if (value_ == null) {
      // Null input fails at once; nullable values need the nullSafe() wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("joinedAt")
    stringAdapter.toJson(writer, value_.joinedAt)
    writer.name("bonusEarned")
    doubleAdapter.toJson(writer, value_.bonusEarned)
    writer.endObject()
  }
}
