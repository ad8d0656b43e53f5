/*
 * Process-wide holder for app hooks, parameters and session. The lateinit fields throw if read
 * before they are assigned.
 */
package shared

import shared.session.Session
import shared.session.SessionContextCreator

object SharedApp {

    lateinit var appInterface: SharedAppInterface
    var appParams: SharedAppParams = SharedAppParams()
    lateinit var session: SessionContextCreator<Session>

}
