package com.cyvivo.money.feature.auth

/** Forward navigation exit: slides out to left. */
internal val ForwardExitOffset: (Int) -> Int = { -it }
