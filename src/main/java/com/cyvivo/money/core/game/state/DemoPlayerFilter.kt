package com.cyvivo.money.core.game.state

/** Matches players whose id contains "_demo". */
internal val DemoPlayerFilter: (PlayerState) -> Boolean = { it.id.contains("_demo") }
