/*
 * Stand-in for the store's billing service (not rebuilt here): nothing is ever purchased. Only a
 * test may mark a product purchased, with [setPurchasedForTest].
 */
package billing

object Billing {
    private val purchased = HashSet<String>()

    fun isPurchased(product: String): Boolean = product in purchased

    @androidx.annotation.VisibleForTesting
    fun setPurchasedForTest(product: String, bought: Boolean) {
        if (bought) purchased += product else purchased -= product
    }
}
