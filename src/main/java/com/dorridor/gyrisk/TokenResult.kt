/*
 * Holds a token answer; success depends only on code being 0, not on a non-empty tokenId.
 */
package com.dorridor.gyrisk

/** A token request's outcome: code 0 with the token and its expiry (epoch ms), or the error code and message. */
data class TokenResult(
    val tokenId: String = "",
    val expireAt: Long = 0,
    val code: Int,
    val message: String
) {
    val isSuccess: Boolean
        get() = code == 0
}
