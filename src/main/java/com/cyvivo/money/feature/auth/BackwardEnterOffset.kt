package com.cyvivo.money.feature.auth

/** Backward navigation enter: slides in from left. */
internal val BackwardEnterOffset: (Int) -> Int = { -it }
