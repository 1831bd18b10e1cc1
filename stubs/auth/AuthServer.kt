/*
 * Stand-in for the sign-in server behind AuthRepository (a sign-in service is not rebuilt here): an
 * in-memory account store. Signing up or asking for a password change "sends" a link with a
 * verification id, kept in [sentLinks]; the link's id verifies the e-mail or allows the new password.
 */
package auth

import java.util.UUID

class AuthServer {
    private class Account(var password: String, var verified: Boolean = false)
    private val accounts = HashMap<String, Account>()
    private val pending = HashMap<String, String>()
    /** The links the server has mailed, last one last. */
    val sentLinks = ArrayList<String>()
    val feedback = ArrayList<String>()

    @Synchronized fun signUp(email: String, password: String): Boolean {
        if (email.isBlank() || password.length < 6 || accounts.containsKey(email)) return false
        accounts[email] = Account(password)
        mail("app://verify?verification_id=", email)
        return true
    }

    @Synchronized fun verify(verificationId: String): String? =
        pending.remove(verificationId)?.also { accounts[it]?.verified = true }

    @Synchronized fun signIn(email: String, password: String): Boolean =
        accounts[email]?.let { it.verified && it.password == password } == true

    @Synchronized fun requestPasswordChange(email: String): Boolean {
        if (!accounts.containsKey(email)) return false
        mail("app://pwd?verification_id=", email)
        return true
    }

    @Synchronized fun changePassword(verificationId: String, password: String): Boolean {
        if (password.length < 6) return false
        val email = pending.remove(verificationId) ?: return false
        accounts.getValue(email).apply { this.password = password; verified = true }
        return true
    }

    @Synchronized fun sendFeedback(text: String): Boolean = text.isNotBlank() && feedback.add(text)

    private fun mail(link: String, email: String) {
        val id = UUID.randomUUID().toString()
        pending[id] = email
        sentLinks += link + id
    }
}
