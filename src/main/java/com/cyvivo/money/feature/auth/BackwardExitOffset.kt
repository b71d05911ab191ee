package com.cyvivo.money.feature.auth

/** Backward navigation exit: slides out to right. */
internal val BackwardExitOffset: (Int) -> Int = { it }
