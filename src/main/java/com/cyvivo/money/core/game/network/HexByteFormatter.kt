package com.cyvivo.money.core.game.network

/** Formats a Byte as a two-hex-digit lowercase string (e.g., 0x0A → "0a"). Used to hex-encode action signatures. */
internal val hexFormatter: (Byte) -> CharSequence = { "%02x".format(it) }
