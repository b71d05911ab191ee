package com.cyvivo.money.core.game.state

/** Orders players by score, highest first. */
internal fun ScoreDescendingComparator(): Comparator<PlayerState> =
    compareByDescending { it.score }
