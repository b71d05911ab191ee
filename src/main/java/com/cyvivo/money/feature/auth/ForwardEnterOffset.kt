package com.cyvivo.money.feature.auth

/** Forward navigation enter: slides in from right. */
internal val ForwardEnterOffset: (Int) -> Int = { it }
