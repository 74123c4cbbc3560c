package app.monitor

/**
 * Manually trigger upload
 */
suspend fun BehaviorCache.fetch() {
    // Reuses the manager's current sessionId rather than taking one from the caller.
    upload(sessionId)
}
