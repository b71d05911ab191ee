/*
 * Converts VerifyDepositResponse to and from JSON. It reads success as a Boolean and hands the
 * nested deposit and wallet objects to adapters that Moshi supplies for those types. Present keys
 * are tracked in a mask, which chooses between the plain and defaults constructors. Writing always
 * emits all four keys.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifyDepositResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VerifyDepositResponse>() {
  /**
   * The index order here must match the fromJson branches: 0 is success and 3 is wallet.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "deposit",
      "wallet")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableDepositResultDtoAdapter: JsonAdapter<DepositResultDto?> =
      moshi.adapter(DepositResultDto::class.java, emptySet(), "deposit")

  /**
   * Moshi's adapter for WalletBalanceDto lets any keys missing inside the wallet object fall back
   * to that class's defaults.
   */
  private val nullableWalletBalanceDtoAdapter: JsonAdapter<WalletBalanceDto?> =
      moshi.adapter(WalletBalanceDto::class.java, emptySet(), "wallet")

  @Volatile
  private var constructorRef: Constructor<VerifyDepositResponse>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("VerifyDepositResponse").append(')') }

  override fun fromJson(reader: JsonReader): VerifyDepositResponse {
    // false is only a placeholder. If the key is absent, the mask makes the constructor default of
    // true apply instead.
    var success: Boolean = false
    var message: String? = null
    var deposit: DepositResultDto? = null
    var wallet: WalletBalanceDto? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for success throws rather than defaulting.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null here yields a null deposit, because adapters from Moshi pass null through.
          deposit = nullableDepositResultDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          wallet = nullableWalletBalanceDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four keys were seen. For example, {"success":false,"message":"ok"}
    // leaves 0xfffffffc, so the reflective constructor supplies null for deposit and wallet.
    if (mask0 == 0xfffffff0.toInt()) {
      return VerifyDepositResponse(
        success = success,
        message = message,
        deposit = deposit,
        wallet = wallet
      )
    } else {
      // The parameters are the four properties, the int mask and the marker type, matching
      // Kotlin's defaults constructor.
      val localConstructor: Constructor<VerifyDepositResponse> = this.constructorRef ?:
          VerifyDepositResponse::class.java.getDeclaredConstructor(Boolean::class.java,
          String::class.java, DepositResultDto::class.java, WalletBalanceDto::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        success,
        message,
        deposit,
        wallet,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VerifyDepositResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("deposit")
    nullableDepositResultDtoAdapter.toJson(writer, value_.deposit)
    writer.name("wallet")
    nullableWalletBalanceDtoAdapter.toJson(writer, value_.wallet)
    writer.endObject()
  }
}
