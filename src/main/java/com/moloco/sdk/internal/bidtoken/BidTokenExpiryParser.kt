package com.moloco.sdk.internal.bidtoken

import android.util.Base64

import com.moloco.sdk.internal.TimeLevel
import com.moloco.sdk.internal.TokenResult

import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Bid token expiry parser.
 */
public class BidTokenExpiryParser : BidTokenParser {

    /**
     * Parses the token expiry from a bid token.
     */
    override suspend fun parse(
        bidTokenEncoded: String,
    ): TokenResult<TokenExpiry, TimeLevel> {
        // Parsing runs on the TokenDispatchers dispatcher, not on the caller's.
        return withContext(TokenDispatchers.dispatcher()) {
            // Bad input lands in the catch: no ':', fewer than two '.' parts, bad base64 or JSON,
            // or no "exp".
            try {
                // Drop the prefix before ':' and split the token into its '.'-separated parts
                val parts = bidTokenEncoded.split(':')[1].split(".")
                // The payload is the second '.' part. For example, "p:h.PAYLOAD.s" gives PAYLOAD.
                val payloadEncoded = parts[1]

                // Decode base64 and convert to string
                val decodedBytes = Base64.decode(payloadEncoded, Base64.DEFAULT)

                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                val payloadJsonStr = String(decodedBytes)

                // Extract the "exp" value from the JSON payload
                val jsonObject = JSONObject(payloadJsonStr)
                // "exp" is stored as the timestamp as-is, with no unit conversion.
                val timeToAliveSeconds = jsonObject.getLong("exp")
                return@withContext TokenResult.Success(
                    data = TokenExpiry(
                        timestamp = timeToAliveSeconds,
                    ),
                )
            } catch (e: Exception) {
                // A failure returns the exception text with data -1 and does not throw.
                return@withContext TokenResult.Failure(
                    TimeLevel(
                        message = e.toString(),
                        data = -1,
                    ),
                )
            }
        }
    }
}
