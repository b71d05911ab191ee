/*
 * Converts AppConfigDto to and from JSON. fromJson reads the six keys in any order, rejects
 * explicit nulls, and records in a bit mask which keys were present. If all six were present it
 * calls the normal constructor; otherwise the cached synthetic defaults constructor fills in the
 * missing fields. toJson writes all six keys in declaration order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

public class AppConfigDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppConfigDto>() {
  /**
   * The option order sets selectName's indexes 0 to 5, and these match bits 0 to 5 of mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("logoUrl", "appName",
      "currencySymbol", "platformFeePercent", "latestVersion", "downloadUrl")

  /**
   * One String adapter is shared by all five string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "logoUrl")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "platformFeePercent")

  /**
   * Once found, the cached constructor is reused. Its parameter list must match AppConfigDto's
   * synthetic constructor: the six fields, then an Int mask, then the marker.
   */
  @Volatile
  private var constructorRef: Constructor<AppConfigDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AppConfigDto)"

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): AppConfigDto {
    var logoUrl: String? = null
    var appName: String? = null
    var currencySymbol: String? = null
    // This starts at 0.0 rather than null. If the key is absent its mask bit stays set, so the
    // defaults constructor replaces this 0.0 with the declared 10.0.
    var platformFeePercent: Double? = 0.0
    var latestVersion: String? = null
    var downloadUrl: String? = null
    // Each key that is present clears its bit, from logoUrl at bit 0 up to downloadUrl at bit 5.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull instead of falling back to the default, and
        // the same holds for every field below.
        0 -> {
          // logoUrl
          val _value = stringAdapter.fromJson(reader)
              ?: throw unexpectedNull("logoUrl", "logoUrl", reader)
          logoUrl = _value
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // appName
          val _value = stringAdapter.fromJson(reader)
              ?: throw unexpectedNull("appName", "appName", reader)
          appName = _value
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // currencySymbol
          val _value = stringAdapter.fromJson(reader)
              ?: throw unexpectedNull("currencySymbol", "currencySymbol", reader)
          currencySymbol = _value
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // platformFeePercent
          val _value = doubleAdapter.fromJson(reader) ?:
              throw unexpectedNull("platformFeePercent", "platformFeePercent", reader)
          platformFeePercent = _value
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // latestVersion
          val _value = stringAdapter.fromJson(reader)
              ?: throw unexpectedNull("latestVersion", "latestVersion", reader)
          latestVersion = _value
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // downloadUrl
          val _value = stringAdapter.fromJson(reader)
              ?: throw unexpectedNull("downloadUrl", "downloadUrl", reader)
          downloadUrl = _value
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is consumed, both name and value, so the loop can continue with the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 means bits 0 to 5 are all cleared, so every key was present. Each local is then
    // non-null, and none of the missingProperty throws below can fire.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AppConfigDto(
          logoUrl = logoUrl ?: throw missingProperty("logoUrl", "logoUrl", reader),
          appName = appName ?: throw missingProperty("appName", "appName", reader),
          currencySymbol = currencySymbol ?: throw missingProperty("currencySymbol",
              "currencySymbol", reader),
          platformFeePercent = platformFeePercent ?: throw missingProperty("platformFeePercent",
              "platformFeePercent", reader),
          latestVersion = latestVersion ?: throw missingProperty("latestVersion", "latestVersion",
              reader),
          downloadUrl = downloadUrl ?: throw missingProperty("downloadUrl", "downloadUrl", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<AppConfigDto> = this.constructorRef ?:
          AppConfigDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Double::class.javaPrimitiveType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // For example, input {"appName":"X"} leaves mask0 at 0xfffffffd. Bits 0 and 2 to 5 stay set,
      // so logoUrl, currencySymbol, platformFeePercent, latestVersion and downloadUrl get their
      // defaults while appName becomes "X".
      return localConstructor.newInstance(
          logoUrl,
          appName,
          currencySymbol,
          platformFeePercent,
          latestVersion,
          downloadUrl,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AppConfigDto?) {
    // A null value throws, so the adapter must be wrapped with nullSafe() to accept null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is non-null, so encoding has no optional keys and always writes all six.
    writer.beginObject()
    writer.name("logoUrl")
    stringAdapter.toJson(writer, value_.logoUrl)
    writer.name("appName")
    stringAdapter.toJson(writer, value_.appName)
    writer.name("currencySymbol")
    stringAdapter.toJson(writer, value_.currencySymbol)
    writer.name("platformFeePercent")
    doubleAdapter.toJson(writer, value_.platformFeePercent)
    writer.name("latestVersion")
    stringAdapter.toJson(writer, value_.latestVersion)
    writer.name("downloadUrl")
    stringAdapter.toJson(writer, value_.downloadUrl)
    writer.endObject()
  }
}
