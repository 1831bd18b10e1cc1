/*
 * Keeps the sign-in session as a StateFlow in front of an AuthServer and exposes the store's
 * billing object. Only signIn, verify and signOut change the session. Sign-up, password change and
 * feedback go straight to the server and leave the session as it is. The session starts as
 * anonymous, a Session with a null email, rather than as null.
 */
package unnamed

import auth.AuthServer
import billing.Billing
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A sign-in session: anonymous until the user signs in with an e-mail. */
data class Session(val email: String?)

/** Accounts and feedback on the sign-in server (a stand-in), and the store's purchases. */
class AuthRepository(private val server: AuthServer = AuthServer(), val billing: Billing = Billing) {
    private val sessionState = MutableStateFlow<Session?>(Session(null))
    val session: StateFlow<Session?> get() = sessionState
    val sentLinks: List<String> get() = server.sentLinks

    /**
     * The trimmed email is both checked and stored, so spaces typed around it never reach the
     * session. A failed sign-in keeps the previous session.
     */
    fun signIn(email: String, password: String): Boolean =
        server.signIn(email.trim(), password).also { if (it) sessionState.value = Session(email.trim()) }

    fun signUp(email: String, password: String) = server.signUp(email.trim(), password)

    /** Confirms the e-mail of a registration link; the account is signed in. */
    fun verify(verificationId: String): Boolean =
        server.verify(verificationId)?.also { sessionState.value = Session(it) } != null

    fun requestPasswordChange(email: String) = server.requestPasswordChange(email.trim())

    fun changePassword(verificationId: String, password: String) = server.changePassword(verificationId, password)

    fun sendFeedback(text: String) = server.sendFeedback(text)

    fun signOut() {
        // Signing out returns to the anonymous session rather than to null, so collectors always
        // see a Session.
        sessionState.value = Session(null)
    }
}
