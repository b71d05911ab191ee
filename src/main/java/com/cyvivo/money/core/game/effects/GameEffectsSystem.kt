/*
 * Keeps short-lived particle bursts, floating texts and per-pawn pulse markers, advances them on
 * each update and draws the particles with a libGDX ShapeRenderer. Trigger methods take
 * preallocated particles from a fixed pool of 80, set their motion and lifetime, and move them to
 * the active list; update moves them and returns each one to the pool when its life reaches zero.
 * Floating texts are pooled the same way but are drawn elsewhere, from snapshots or a callback.
 * Particle and text state is guarded by one lock, so game-logic threads can trigger effects while
 * the render thread calls update and render.
 */
package com.cyvivo.money.core.game.effects

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.animation.AnimationConstants
import com.cyvivo.money.core.game.state.GameState
import java.util.Random
import java.util.concurrent.ConcurrentHashMap

/**
 * Thread-safe system for visual effects: particles, floating texts, highlights.
 * Uses object pooling for performance.
 */
class GameEffectsSystem {
    
    // Thread safety
    private val lock = Any()
    
    // Reused color for the render loop
    private val renderColor = com.badlogic.gdx.graphics.Color()
    
    /**
     * Counts cap how many pooled objects each effect asks for; if the particle pool runs dry, the
     * trigger methods skip the rest of their particles instead of allocating new ones.
     */
    companion object {
        private const val MAX_PARTICLES = 80
        private const val MAX_FLOATING_TEXTS = 10
        private const val KILL_PARTICLE_COUNT = 12
        private const val HOME_STAR_COUNT = 8
        private const val SHIELD_PARTICLE_COUNT = 6
        private const val CONFETTI_COUNT = 40
        
        val KILL_COLOR_INNER = Color(1f, 0.6f, 0f, 1f)
        val KILL_COLOR_OUTER = Color(1f, 0.3f, 0f, 0.7f)
        val HOME_COLOR = Color(1f, 0.84f, 0f, 1f)
        val SAFE_COLOR = Color(1f, 1f, 1f, 0.8f)
        val SHIELD_COLOR_OUTER = Color(0.4f, 0.8f, 1f, 0.9f)
        val SHIELD_COLOR_INNER = Color(0.2f, 0.6f, 1f, 0.7f)
        val SHIELD_COLOR_GLOW = Color(0.6f, 0.9f, 1f, 0.5f)
        
        // Confetti colors
        val CONFETTI_COLORS = listOf(
            Color(1f, 0.2f, 0.3f, 1f),    // Red
            Color(0.2f, 0.8f, 0.3f, 1f),  // Green
            Color(0.2f, 0.5f, 1f, 1f),    // Blue
            Color(1f, 0.8f, 0.1f, 1f),    // Gold
            Color(1f, 0.4f, 0.7f, 1f),    // Pink
            Color(0.6f, 0.3f, 1f, 1f),    // Purple
            Color(1f, 0.5f, 0.1f, 1f)     // Orange
        )
    }
    
    /**
     * Mutable pooled record; x, y and velocity are in screen units, life counts down in seconds,
     * and maxLife is kept so progress can be computed as a fraction.
     */
    private data class Particle(
        var x: Float = 0f,
        var y: Float = 0f,
        var vx: Float = 0f,
        var vy: Float = 0f,
        var radius: Float = 0f,
        var life: Float = 0f,
        var maxLife: Float = 0f,
        var color: Color = Color.WHITE,
        var type: ParticleType = ParticleType.BURST,
        var rotation: Float = 0f,
        var rotationSpeed: Float = 0f
    ) {
        /**
         * Goes from 0 at spawn to 1 at expiry, e.g. life 0.2 of maxLife 0.5 gives 1 - 0.4 = 0.6;
         * the clamp keeps it in 0..1 once life turns negative.
         */
        val progress: Float get() = 1f - (life / maxLife).coerceIn(0f, 1f)
        val isAlive: Boolean get() = life > 0f
        
        /**
         * maxLife becomes 1 rather than 0, so progress never divides by zero on a recycled
         * particle; color and type are left as they were and are overwritten by whichever trigger
         * takes it next.
         */
        fun reset() {
            x = 0f; y = 0f; vx = 0f; vy = 0f; radius = 0f
            life = 0f; maxLife = 1f; rotation = 0f; rotationSpeed = 0f
        }
    }
    
    private enum class ParticleType { BURST, STAR, RING, SHIELD, CONFETTI }
    
    // Object pool for particles
    private val particlePool = ArrayDeque<Particle>(MAX_PARTICLES).apply {
        repeat(MAX_PARTICLES) { addLast(Particle()) }
    }
    private val activeParticles = mutableListOf<Particle>()
    
    /**
     * Same life and progress scheme as Particle; set returns this so a pooled or freshly built
     * instance can be filled and used in one expression.
     */
    private class FloatingText {
        var x: Float = 0f
        var y: Float = 0f
        var text: String = ""
        var color: Color = Color.WHITE
        var life: Float = 0f
        var maxLife: Float = 1f
        var isLarge: Boolean = false
        
        val progress: Float get() = 1f - (life / maxLife).coerceIn(0f, 1f)
        val isAlive: Boolean get() = life > 0f
        
        fun set(
            x: Float, y: Float, text: String, color: Color, 
            life: Float, maxLife: Float, isLarge: Boolean = false
        ): FloatingText {
            this.x = x; this.y = y; this.text = text; this.color = color
            this.life = life; this.maxLife = maxLife; this.isLarge = isLarge
            return this
        }
    }
    
    // Object pool for floating texts
    private val floatingTextPool = ArrayDeque<FloatingText>().apply {
        // Starts with ten texts, but the add methods build a new FloatingText when it is empty,
        // and every expired text is pushed back here, so the pool can grow beyond ten.
        repeat(MAX_FLOATING_TEXTS) { addLast(FloatingText()) }
    }
    private val floatingTexts = mutableListOf<FloatingText>()
    
    // Pulse effects for pawns (not pooled)
    private data class PulseEffect(val pawnId: Int, var startTime: Float, var duration: Float = -1f)
    /**
     * Keyed by pawn id, so a pawn holds at most one pulse; startTime is taken from the shared time
     * counter.
     */
    private val pulseEffects = ConcurrentHashMap<Int, PulseEffect>()
    
    /**
     * Seconds summed from update's deltaTime since creation or the last clear; pulse ages are
     * measured against it.
     */
    private var time = 0f
    
    /**
     * Update all effects. Thread-safe.
     */
    fun update(deltaTime: Float) {
        synchronized(lock) {
            // time advances under the lock, and startPawnPulse records it as the start time.
            time += deltaTime
            
            // Update particles with object pooling
            val particleIterator = activeParticles.iterator()
            while (particleIterator.hasNext()) {
                val p = particleIterator.next()
                p.life -= deltaTime
                p.x += p.vx * deltaTime
                p.y += p.vy * deltaTime
                
                // Confetti gets twice the downward pull of other particles plus per-call damping
                // of 2% on vx and 1% on vy, so it drifts and flutters while bursts arc and fall
                // faster horizontally.
                if (p.type == ParticleType.CONFETTI) {
                    p.vy -= 400f * deltaTime
                    p.vx *= 0.98f
                    p.vy *= 0.99f
                    p.rotation += p.rotationSpeed * deltaTime
                } else {
                    p.vy -= 200f * deltaTime
                }
                
                // Reset before returning to the pool so stale velocity or rotation cannot leak
                // into the next trigger that reuses this object.
                if (!p.isAlive) {
                    particleIterator.remove()
                    p.reset()
                    particlePool.addLast(p)
                }
            }
            
            // Update floating texts with pooling
            val textIterator = floatingTexts.iterator()
            while (textIterator.hasNext()) {
                val t = textIterator.next()
                t.life -= deltaTime
                if (!t.isAlive) {
                    textIterator.remove()
                    floatingTextPool.addLast(t)
                }
            }
        }
        
        // Expire timed pulse effects; a non-positive duration never expires
        synchronized(lock) {
            val pulseIterator = pulseEffects.entries.iterator()
            while (pulseIterator.hasNext()) {
                val effect = pulseIterator.next().value
                // Pulses created by startPawnPulse keep the default duration of -1, so they stay
                // in the map until stopPawnPulse, clearAllPulses or clear removes them.
                if (effect.duration > 0 && (time - effect.startTime) > effect.duration) {
                    pulseIterator.remove()
                }
            }
        }
    }
    
    /**
     * Render shape-based effects.
     */
    fun render(
        shapeRenderer: ShapeRenderer,
        state: GameState,
        cellSize: Float,
        boardOffsetX: Float,
        boardOffsetY: Float
    ) {
        // Called before the lock is taken; the method body is empty.
        renderPawnHighlights(shapeRenderer, state, cellSize, boardOffsetX, boardOffsetY)
        
        synchronized(lock) {
            // ShapeRenderer accepts one shape type per begin/end pair, so filled particles are
            // drawn in this pass and RING particles in a second Line pass below.
            if (activeParticles.isNotEmpty()) {
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
                for (particle in activeParticles) {
                    if (particle.type == ParticleType.RING) continue
                    
                    // Alpha fades linearly with progress from the particle color's own alpha to
                    // zero; renderColor is one shared instance, safe here only because it is
                    // written and used inside the lock.
                    val alpha = (1f - particle.progress) * particle.color.a
                    renderColor.set(particle.color.r, particle.color.g, particle.color.b, alpha)
                    shapeRenderer.color = renderColor
                    
                    when (particle.type) {
                        ParticleType.BURST -> {
                            // Bursts shrink to half size by expiry, e.g. radius 6 at progress 0.5
                            // draws 4.5.
                            val r = particle.radius * (1f - particle.progress * 0.5f)
                            shapeRenderer.circle(particle.x, particle.y, r, 8)
                        }
                        // Stars grow instead, reaching twice their radius at expiry.
                        ParticleType.STAR -> drawStar(shapeRenderer, particle.x, particle.y, particle.radius * (1f + particle.progress), 5)
                        ParticleType.SHIELD -> {
                            // Shield discs grow from half to full radius and use 60% of the normal
                            // fading alpha, so the glow stays faint under the rings.
                            val r = particle.radius * (0.5f + particle.progress * 0.5f)
                            val shieldAlpha = (1f - particle.progress) * particle.color.a * 0.6f
                            renderColor.set(particle.color.r, particle.color.g, particle.color.b, shieldAlpha)
                            shapeRenderer.color = renderColor
                            shapeRenderer.circle(particle.x, particle.y, r, 24)
                        }
                        ParticleType.CONFETTI -> {
                            val w = particle.radius * 0.5f
                            val h = particle.radius * 1.2f
                            // With progress in 0..1 this alpha only falls from 1 to 0.7, so
                            // confetti stays mostly opaque through its whole life.
                            val alphaBase = (1f - particle.progress * 0.3f).coerceIn(0.5f, 1f)
                            renderColor.set(particle.color.r, particle.color.g, particle.color.b, alphaBase * particle.color.a)
                            shapeRenderer.color = renderColor
                            
                            // Rotation is stored in degrees because rotationSpeed and the spawn
                            // angle are degrees; only the trig calls need radians.
                            val angle = Math.toRadians(particle.rotation.toDouble()).toFloat()
                            val cosA = kotlin.math.cos(angle)
                            val sinA = kotlin.math.sin(angle)
                            
                            // Corners of the rotated rectangle
                            val x1 = particle.x + (-w * cosA - (-h) * sinA)
                            // Each corner is the offset (±w, ±h) rotated by the angle; at rotation
                            // 0 these become (x-w, y-h), (x+w, y-h), (x+w, y+h), (x-w, y+h), so w
                            // and h are half extents and the strip is radius by 2.4 times radius.
                            val y1 = particle.y + (-w * sinA + (-h) * cosA)
                            val x2 = particle.x + (w * cosA - (-h) * sinA)
                            val y2 = particle.y + (w * sinA + (-h) * cosA)
                            val x3 = particle.x + (w * cosA - h * sinA)
                            val y3 = particle.y + (w * sinA + h * cosA)
                            val x4 = particle.x + (-w * cosA - h * sinA)
                            val y4 = particle.y + (-w * sinA + h * cosA)
                            
                            // The quad is drawn as two triangles sharing the diagonal from corner
                            // 1 to corner 3.
                            shapeRenderer.triangle(x1, y1, x2, y2, x3, y3)
                            shapeRenderer.triangle(x1, y1, x3, y3, x4, y4)
                        }
                        else -> {}
                    }
                }
                shapeRenderer.end()
                
                // The extra pass only runs when a ring exists, avoiding an empty begin/end.
                if (activeParticles.any { it.type == ParticleType.RING }) {
                    shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
                    for (particle in activeParticles) {
                        if (particle.type != ParticleType.RING) continue
                        val alpha = (1f - particle.progress) * particle.color.a
                        renderColor.set(particle.color.r, particle.color.g, particle.color.b, alpha)
                        shapeRenderer.color = renderColor
                        // Rings expand to three times their start radius while fading, e.g. 12 at
                        // spawn becomes 36 at expiry.
                        val r = particle.radius * (1f + particle.progress * 2f)
                        shapeRenderer.circle(particle.x, particle.y, r, 24)
                    }
                    shapeRenderer.end()
                }
            }
        }
        
        // This effect is driven by state.killEffect's own progress and board cell coordinates,
        // independent of the pooled particles and the lock.
        state.killEffect?.let { effect ->
            renderKillEffect(shapeRenderer, effect.x, effect.y, effect.progress, cellSize, boardOffsetX, boardOffsetY)
        }
    }
    
    fun startPawnPulse(pawnId: Int) {
        synchronized(lock) {
            // A second start for the same pawn keeps the original startTime instead of restarting
            // the pulse.
            if (!pulseEffects.containsKey(pawnId)) {
                pulseEffects[pawnId] = PulseEffect(pawnId, time)
            }
        }
    }
    
    /**
     * These two calls go straight to the ConcurrentHashMap without the lock; the map handles the
     * single operations itself.
     */
    fun stopPawnPulse(pawnId: Int) { pulseEffects.remove(pawnId) }
    fun clearAllPulses() { pulseEffects.clear() }
    
    /**
     * Spawns 12 burst particles spaced evenly round a circle plus one expanding white ring, all at
     * the given screen point.
     */
    fun triggerKillEffect(screenX: Float, screenY: Float, cellSize: Float) {
        synchronized(lock) {
            // Explosion - with pooling
            repeat(KILL_PARTICLE_COUNT) { i ->
                val particle = particlePool.removeFirstOrNull() ?: return@repeat
                // Speed is 150 to 250 units per second; the +50 on vy below tilts the burst upward
                // against the 200 gravity in update.
                val speed = (Math.random() * 100f).toFloat() + 150f
                particle.x = screenX
                particle.y = screenY
                // Index i over the count gives evenly spaced angles, 30 degrees apart for 12
                // particles, so the burst is symmetric.
                particle.vx = kotlin.math.cos(i.toFloat() / KILL_PARTICLE_COUNT * Math.PI.toFloat() * 2f) * speed
                particle.vy = kotlin.math.sin(i.toFloat() / KILL_PARTICLE_COUNT * Math.PI.toFloat() * 2f) * speed + 50f
                particle.radius = cellSize * 0.15f
                particle.life = 0.5f
                particle.maxLife = 0.5f
                // Even indices use the solid inner color and odd ones the translucent outer color,
                // alternating round the ring.
                particle.color = if (i % 2 == 0) KILL_COLOR_INNER else KILL_COLOR_OUTER
                particle.type = ParticleType.BURST
                activeParticles.add(particle)
            }
            
            // Ring - with pooling
            val ringParticle = particlePool.removeFirstOrNull() ?: return
            ringParticle.x = screenX
            ringParticle.y = screenY
            ringParticle.vx = 0f
            ringParticle.vy = 0f
            ringParticle.radius = cellSize * 0.3f
            ringParticle.life = 0.4f
            ringParticle.maxLife = 0.4f
            ringParticle.color = Color.WHITE
            ringParticle.type = ParticleType.RING
            activeParticles.add(ringParticle)
        }
    }
    
    /**
     * Eight gold STAR particles at 45-degree steps, speed 80 to 140 with a +100 upward kick, each
     * living 0.8 seconds.
     */
    fun triggerHomeEffect(screenX: Float, screenY: Float, cellSize: Float) {
        synchronized(lock) {
            repeat(HOME_STAR_COUNT) { i ->
                val particle = particlePool.removeFirstOrNull() ?: return@repeat
                val speed = (Math.random() * 60f).toFloat() + 80f
                particle.x = screenX
                particle.y = screenY
                particle.vx = kotlin.math.cos(i.toFloat() / HOME_STAR_COUNT * Math.PI.toFloat() * 2f) * speed
                particle.vy = kotlin.math.sin(i.toFloat() / HOME_STAR_COUNT * Math.PI.toFloat() * 2f) * speed + 100f
                particle.radius = cellSize * 0.12f
                particle.life = 0.8f
                particle.maxLife = 0.8f
                particle.color = HOME_COLOR
                particle.type = ParticleType.STAR
                activeParticles.add(particle)
            }
        }
    }
    
    /**
     * Uses up to ten particles: one SHIELD disc, three rings and six outward sparkles; without a
     * particle for the disc the whole effect is skipped.
     */
    fun triggerSafeEffect(screenX: Float, screenY: Float, cellSize: Float) {
        synchronized(lock) {
            // Shield center - with pooling
            val shieldCenter = particlePool.removeFirstOrNull() ?: return
            shieldCenter.x = screenX
            shieldCenter.y = screenY
            shieldCenter.vx = 0f
            shieldCenter.vy = 0f
            shieldCenter.radius = cellSize * 0.4f
            shieldCenter.life = 0.5f
            shieldCenter.maxLife = 0.5f
            shieldCenter.color = SHIELD_COLOR_GLOW
            shieldCenter.type = ParticleType.SHIELD
            activeParticles.add(shieldCenter)
            
            // Rings - with pooling
            repeat(3) { i ->
                val ring = particlePool.removeFirstOrNull() ?: return@repeat
                ring.x = screenX
                ring.y = screenY
                ring.vx = 0f
                ring.vy = 0f
                // Ring i gets radius 0.3, 0.4 or 0.5 cells and life 0.4, 0.55 or 0.7 seconds, so
                // outer rings start wider and fade later; only the first uses the inner color.
                ring.radius = cellSize * (0.3f + 0.1f * i)
                ring.life = 0.4f + 0.15f * i
                ring.maxLife = ring.life
                ring.color = if (i == 0) SHIELD_COLOR_INNER else SHIELD_COLOR_OUTER
                ring.type = ParticleType.RING
                activeParticles.add(ring)
            }
            
            // Sparkles - with pooling
            repeat(SHIELD_PARTICLE_COUNT) { i ->
                val sparkle = particlePool.removeFirstOrNull() ?: return@repeat
                // Sparkles start on a circle 0.3 cells out and move outward at 1.5 cells per
                // second along the same angle, so they spread from the shield's edge rather than
                // its center.
                val angle = i.toFloat() / SHIELD_PARTICLE_COUNT * 2f * Math.PI.toFloat()
                val distance = cellSize * 0.3f
                sparkle.x = screenX + kotlin.math.cos(angle) * distance
                sparkle.y = screenY + kotlin.math.sin(angle) * distance
                sparkle.vx = kotlin.math.cos(angle) * cellSize * 1.5f
                sparkle.vy = kotlin.math.sin(angle) * cellSize * 1.5f
                sparkle.radius = cellSize * 0.08f
                sparkle.life = 0.4f
                sparkle.maxLife = 0.4f
                sparkle.color = SHIELD_COLOR_OUTER
                sparkle.type = ParticleType.BURST
                activeParticles.add(sparkle)
            }
        }
    }
    
    /**
     * A new java.util.Random is made per call; the 40 pieces take half the particle pool and are
     * spread over the middle 30% of screenWidth, starting 10% of screenHeight above screenY.
     */
    fun triggerConfetti(screenX: Float, screenY: Float, screenWidth: Float, screenHeight: Float) {
        synchronized(lock) {
            val random = Random()
            repeat(CONFETTI_COUNT) {
                val particle = particlePool.removeFirstOrNull() ?: return@repeat
                particle.x = screenX + (random.nextFloat() - 0.5f) * screenWidth * 0.3f
                particle.y = screenY + screenHeight * 0.1f
                
                // The angle is limited to 0..π so its sine is never negative, making vy at least
                // 150; the random sign flip on vx throws pieces both left and right.
                val angle = random.nextFloat() * Math.PI.toFloat()
                val speed = 200f + random.nextFloat() * 300f
                particle.vx = kotlin.math.cos(angle) * speed * (if (random.nextBoolean()) 1f else -1f)
                particle.vy = kotlin.math.sin(angle) * speed * 0.8f + 150f
                
                // Radius (8 to 20) and life (2 to 3 seconds) are absolute values, not scaled by
                // cell size like the other effects.
                particle.radius = 8f + random.nextFloat() * 12f
                particle.life = 2f + random.nextFloat() * 1f
                particle.maxLife = particle.life
                particle.color = CONFETTI_COLORS[random.nextInt(CONFETTI_COLORS.size)]
                particle.type = ParticleType.CONFETTI
                particle.rotation = random.nextFloat() * 360f
                // Spin ends up between -180 and 540 degrees per second, so most pieces turn one
                // way and a few turn slowly the other.
                particle.rotationSpeed = 180f + (random.nextFloat() * 360f) * (if (random.nextBoolean()) 1f else -1f)
                
                activeParticles.add(particle)
            }
        }
    }
    
    /**
     * Add floating score popup effect.
     * @param screenX X position on screen
     * @param screenY Y position on screen
     * @param points Number of points to display
     * @param color Color of the text
     */
    fun addScorePopup(screenX: Float, screenY: Float, points: Int, color: Color) {
        // Duration comes from AnimationConstants in milliseconds; the same value is used as life
        // and maxLife so the popup starts at progress 0.
        synchronized(lock) {
            val duration = AnimationConstants.msToSeconds(AnimationConstants.SCORE_POPUP_DURATION_MS)
            // Reuses a pooled text when one is free and allocates otherwise, so popups are never
            // dropped, unlike particles.
            val text = floatingTextPool.removeFirstOrNull()?.set(
                screenX, screenY, "+$points", color, duration, duration
            ) ?: FloatingText().set(
                screenX, screenY, "+$points", color, duration, duration
            )
            floatingTexts.add(text)
        }
    }
    
    /**
     * Add floating text effect.
     * Thread-safe.
     */
    fun addFloatingText(screenX: Float, screenY: Float, text: String, color: Color, duration: Float = 1f, isLarge: Boolean = false) {
        synchronized(lock) {
            // Same reuse-or-allocate path as addScorePopup, with caller-chosen duration and size;
            // points formatting is left to the caller here.
            val floatingText = floatingTextPool.removeFirstOrNull()?.set(
                screenX, screenY, text, color, duration, duration, isLarge
            ) ?: FloatingText().set(
                screenX, screenY, text, color, duration, duration, isLarge
            )
            floatingTexts.add(floatingText)
        }
    }
    
    private fun renderKillEffect(
        shapeRenderer: ShapeRenderer,
        x: Float,
        y: Float,
        progress: Float,
        cellSize: Float,
        boardOffsetX: Float,
        boardOffsetY: Float
    ) {
        // Converts board cell coordinates to the pixel center of the cell; the row uses 14 - y, so
        // y = 2 lands 12 cells above boardOffsetY.
        val cellX = boardOffsetX + x * cellSize + cellSize / 2
        // Board rows are flipped: row 0 is drawn at the top
        val cellY = boardOffsetY + (14f - y) * cellSize + cellSize / 2
        
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        
        // Eight dots travel outward to two cells from the center as progress goes 0 to 1,
        // shrinking to half size and fading from 0.8 alpha.
        val radius = cellSize * 2f
        val eased = 1f - progress
        
        repeat(8) { i ->
            val angle = i.toFloat() / 8 * Math.PI.toFloat() * 2f
            val dist = radius * progress
            val px = cellX + kotlin.math.cos(angle) * dist
            val py = cellY + kotlin.math.sin(angle) * dist
            
            // cpy allocates a new Color for each dot and frame, leaving the shared
            // KILL_COLOR_INNER constant untouched.
            val colorWithAlpha = KILL_COLOR_INNER.cpy().apply { a = 0.8f * eased }
            shapeRenderer.color = colorWithAlpha
            shapeRenderer.circle(px, py, cellSize * 0.15f * (1f - progress * 0.5f), 8)
        }
        
        // A white flash covers the first 30% of progress, e.g. progress 0.15 gives flashProgress
        // 0.5 and alpha 0.45.
        if (progress < 0.3f) {
            val flashProgress = progress / 0.3f
            val flashColor = Color.WHITE.cpy().apply { a = 0.9f * (1f - flashProgress) }
            shapeRenderer.color = flashColor
            shapeRenderer.circle(cellX, cellY, cellSize * 0.6f, 16)
        }
        
        shapeRenderer.end()
    }
    
    /**
     * Fills a star as a fan of points × 2 triangles from the center, alternating outer and inner
     * radius; the inner radius is 40% of the outer.
     */
    private fun drawStar(shapeRenderer: ShapeRenderer, cx: Float, cy: Float, radius: Float, points: Int) {
        val innerRadius = radius * 0.4f
        val angleStep = Math.PI.toFloat() * 2f / points
        
        for (i in 0 until points * 2) {
            // Each vertex step is half of angleStep (36 degrees for five points), and the -π/2
            // offset puts the first outer tip straight up.
            val angle1 = angleStep * i / 2f - Math.PI.toFloat() / 2f
            val angle2 = angleStep * (i + 1) / 2f - Math.PI.toFloat() / 2f
            val r1 = if (i % 2 == 0) radius else innerRadius
            val r2 = if ((i + 1) % 2 == 0) radius else innerRadius
            shapeRenderer.triangle(
                cx, cy,
                cx + kotlin.math.cos(angle1) * r1, cy + kotlin.math.sin(angle1) * r1,
                cx + kotlin.math.cos(angle2) * r2, cy + kotlin.math.sin(angle2) * r2
            )
        }
    }
    
    /**
     * Data class for floating text rendering (safe to pass outside lock).
     */
    data class FloatingTextData(
        val x: Float,
        val y: Float,
        val text: String,
        val color: Color,
        val progress: Float,
        val isLarge: Boolean = false
    )
    
    /**
     * Get snapshot of floating texts for safe rendering outside lock.
     * Returns a new list with copies of the data.
     */
    fun getFloatingTextsForRender(): List<FloatingTextData> = synchronized(lock) {
        /**
         * Each copy holds the same Color instance the text was given, not a copy of it.
         */
        floatingTexts.map { text ->
            FloatingTextData(text.x, text.y, text.text, text.color, text.progress, text.isLarge)
        }
    }
    
    /**
     * Iterate floating texts with callback (thread-safe).
     */
    fun forEachFloatingText(action: (x: Float, y: Float, text: String, color: Color, progress: Float, isLarge: Boolean) -> Unit) {
        // The callback runs while the lock is held, so other threads calling update or the add
        // methods wait until it finishes; adding texts from inside it would change the list under
        // forEach's iterator and throw a ConcurrentModificationException.
        synchronized(lock) {
            floatingTexts.forEach { t ->
                action(t.x, t.y, t.text, t.color, t.progress, t.isLarge)
            }
        }
    }
    
    fun hasActiveEffects(): Boolean = synchronized(lock) {
        // A started pulse keeps this true until the pulse is stopped or cleared, even with no
        // particles or texts alive.
        activeParticles.isNotEmpty() || floatingTexts.isNotEmpty() || pulseEffects.isNotEmpty()
    }
    
    fun clear() {
        synchronized(lock) {
            // Return all particles to pool
            activeParticles.forEach { particle ->
                particle.reset()
                // Particles are reset and returned so the pool is full again after clear; floating
                // texts below are dropped rather than returned.
                particlePool.addLast(particle)
            }
            activeParticles.clear()
            
            // Clear floating texts
            floatingTexts.clear()
            
            // Clear pulse effects
            pulseEffects.clear()
            
            // Reset after the pulses are cleared so no remaining startTime refers to the old time
            // scale.
            time = 0f
        }
    }
    
    /**
     * Pawn highlights are not drawn here; this method does nothing.
     */
    private fun renderPawnHighlights(
        shapeRenderer: ShapeRenderer,
        state: GameState,
        cellSize: Float,
        boardOffsetX: Float,
        boardOffsetY: Float
    ) {
    }
}
