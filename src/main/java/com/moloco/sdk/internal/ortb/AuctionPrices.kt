package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.ortb.model.BidResponse

// Regular expression to identify the ${AUCTION_PRICE} macro
private val auctionPriceRegex = Regex("\\$\\{AUCTION_PRICE\\}")

/**
 * Replaces the `${AUCTION_PRICE}` macro in the string.
 * @param price The value to replace the macro with. If `null`, the macro is replaced by an empty string.
 * @return The string with the macro replaced.
 */
private fun String.replaceAuctionPrice(price: Float?): String = replace(auctionPriceRegex, price?.toString() ?: "")

/**
 * Replaces all occurrences of the `${AUCTION_PRICE}` macro within the [BidResponse].
 * This function processes the `seatBids` list, updating each bid's `adm` and `nurl` fields
 * by replacing the `${AUCTION_PRICE}` macro with the bid's `price`.
 *
 * @return BidResponse with all `${AUCTION_PRICE}` macros replaced.
 */
internal fun BidResponse.applyAuctionPrices(): BidResponse {
    // Each seat bid and bid is rebuilt with copy, so the receiver response is left unchanged. A
    // null nurl stays null, and a null price removes the macro, e.g. price 1.5 gives "1.5".
    val updatedSeatBids = seatBids.map { seatBid ->
        val updatedBids = seatBid.bids.map { bid ->
            bid.copy(
                adm = bid.adm.replaceAuctionPrice(bid.price),
                nurl = bid.nurl?.replaceAuctionPrice(bid.price),
            )
        }
        seatBid.copy(bids = updatedBids)
    }

    // Only seatBids changes; all other response fields carry over.
    return copy(seatBids = updatedSeatBids)
}
