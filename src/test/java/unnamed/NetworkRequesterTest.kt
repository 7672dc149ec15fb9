/*
 * Checks NetworkRequester's two callbacks against the backend. A success carries result, status
 * and msg, while a server decline, an HTTP error and a refused connection all reach onFailed. The
 * decline comes with isReturn true and the server's code, the other two with false. A wallet
 * withdrawal through NetworkHelper checks a decline with no msg, and each request is polled until
 * its callback has run.
 */
package unnamed

import android.os.Looper
import backend.Backend
import com.garrilix.common.R
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.walletWithdraw
import com.ralrolio.common_business.awaitServer
import com.zzxy.httplibrary.HttpManager
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkRequesterTest {

    /**
     * Keeps the arguments of whichever callback ran; both null after polling means no answer came.
     */
    private class Answer : NetworkRequester.ResultCallback<Any?> {
        var success: Triple<Any?, Int, String?>? = null
        var failure: Triple<Boolean, Int, String?>? = null

        override fun onSuccess(result: Any?, code: Int, msg: String?) {
            success = Triple(result, code, msg)
        }

        override fun onFailed(isReturn: Boolean, code: Int, msg: String?) {
            failure = Triple(isReturn, code, msg)
        }
    }

    /** Makes the request and idles the main looper until its answer has arrived. */
    private fun call(request: (Answer) -> Unit): Answer {
        val answer = Answer()
        request(answer)
        // 300 rounds of 10 ms give about three seconds, each letting the server answer and running
        // the main looper's queued tasks.
        repeat(300) {
            if (answer.success != null || answer.failure != null) return answer
            Thread.sleep(10)
            awaitServer()
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer
    }

    @Test
    fun aCallPostsItsFormToTheServerAndDeliversResultStatusAndMsg() {
        val backend = Backend.start()
        val (result, status, msg) = call { NetworkRequester().bindPhone("13800000000", "imei-1", it) }.success!!
        assertEquals(200, status)
        assertEquals("", msg)
        assertEquals("13800000000", (result as Map<*, *>)["phone"])
        assertEquals("13800000000", backend.state().phone)
    }

    @Test
    fun aDeclineAnHttpErrorAndAFailedConnectionReachOnFailed() {
        val backend = Backend.start()
        // The first sign-in succeeds, so the second is the day's repeat, which the server declines
        // with 201.
        call { NetworkRequester().signIn(it) }
        assertEquals(Triple(true, 201, "今日已签到"), call { NetworkRequester().signIn(it) }.failure)
        // A decline with neither msg nor result: the wallet's fourth withdrawal of the day.
        backend.state().accounts["wx"] = "wx_openid"
        backend.state().money = 100
        // Three withdrawals of 30 already made leave this the fourth; its decline arrives as
        // errCode 11004 with an empty errMsg.
        backend.state().withdrawals.addAll(listOf(30, 30, 30))
        var declined: RequestFailModel? = null
        NetworkHelper().walletWithdraw("n1", "2", RequestCallback({}, { declined = it }))
        repeat(300) { if (declined == null) { Thread.sleep(10); awaitServer(); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(11004 to "", declined!!.errCode to declined!!.errMsg)

        // The base URL now points at a path the server doesn't serve, giving 404 with its reason
        // and isReturn false.
        System.setProperty(HttpManager.BASE_URL_SETTING, backend.baseUrl() + "gone/")
        assertEquals(Triple(false, 404, "Not Found"), call { NetworkRequester().signIn(it) }.failure)

        // Port 0 picks a free port and use closes the socket, so a connection there fails with
        // code -1 and the network_error text.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(HttpManager.BASE_URL_SETTING, "http://127.0.0.1:$closedPort/")
        val networkError = RuntimeEnvironment.getApplication().getString(R.string.network_error)
        assertEquals(Triple(false, -1, networkError), call { NetworkRequester().signIn(it) }.failure)
        // Of the four sign-in calls, only the first counted.
        assertEquals(1, backend.state().signDays)
    }
}
