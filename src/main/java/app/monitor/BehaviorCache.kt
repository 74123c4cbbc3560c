/*
 * Collects a session's events in a list that the caller's thread and the upload coroutines share,
 * guarded by synchronized on the list, while a mutex makes uploads send one batch at a time.
 * startSession must run first, or batches go out with a null sessionId; tokenId is sent as the
 * caller last set it.
 */
package app.monitor

import android.content.Context
import android.util.Log
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * Queues behaviour events of a session and uploads them to the risk server in one batch, encrypted
 * as the token request is: by itself once 100 are queued, and when asked (fetch). A batch the
 * server did not take goes back to the head of the queue.
 */
class BehaviorCache(
    context: Context,
    private val networkClient: NetworkClient,
    private val serverUrl: String,
    private val appKey: String
) {
    var tokenId: String = ""
    var sessionId: String? = null
        private set
    private val events = ArrayList<BehaviorEvent>()
    private val uploadLock = Mutex()

    fun startSession() {
        sessionId = UUID.randomUUID().toString()
    }

    fun recordEvent(type: String, data: Map<String, Any?>) {
        // The add and the size check share one synchronized block, so the count includes this
        // event. Every add at or past 100 launches an upload; the mutex serialises these, and an
        // upload that finds the list already emptied returns at once.
        val full = synchronized(events) {
            events.add(BehaviorEvent(type, System.currentTimeMillis(), data))
            events.size >= 100
        }
        if (full) CoroutineScope(Dispatchers.IO).launch { upload(sessionId) }
    }

    suspend fun upload(sessionId: String?) = uploadLock.withLock {
        // The list is copied and cleared in one step, so events added during the request go into
        // the next batch.
        val batch = synchronized(events) { ArrayList(events).also { events.clear() } }
        if (batch.isEmpty()) return@withLock
        val body = JSONObject(mapOf(
            "sessionId" to sessionId, "tokenId" to tokenId,
            "events" to batch.map { mapOf("type" to it.type, "timestamp" to it.timestamp, "data" to it.data) }
        )).toString()
        val code = networkClient.postJson("$serverUrl/openapi/v1/sdk/behavior", appKey, TransportCrypto.encrypt(body, appKey))
            .mapCatching { JSONObject(it).getInt("code") }
        // A null result (transport or parse failure) or any code other than 0 puts the batch back
        // in front of newer events, keeping order. For example, a failed batch of 100 while 3
        // events arrive leaves 103.
        if (code.getOrNull() != 0) {
            Log.w("GYRisk", "行为数据上传失败: ${code.exceptionOrNull()?.message ?: code.getOrNull()}")
            synchronized(events) { events.addAll(0, batch) }
        }
    }
}
