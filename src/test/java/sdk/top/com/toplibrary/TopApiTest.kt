package sdk.top.com.toplibrary

import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import sdk.top.com.toplibrary.api.persondata.Person
import sdk.top.com.toplibrary.api.persondata.PersonDataUpdateRequest
import stubs.top.TopServer
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class TopApiTest {

    @Test
    fun countriesTravelAsCodesAndComeBackAsAlpha2() {
        Top.moduleApplicationContext = ApplicationProvider.getApplicationContext()
        val top = TopServer()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/rest10", top)
        server.start()
        System.setProperty("server.url", "http://127.0.0.1:${server.address.port}/")
        try {
            val api = TopApiClient.getInstance().apiInterface
            val start = api.processStart(top.process()).blockingFirst()
            assertEquals("persondata", start.taskName)
            val auth = "COP " + start.sessionKey
            val person = api.personDataStart(start.taskId, auth).blockingFirst().person
            person.personalData.birthCountry = "IT"
            person.personalData.citizenship = "XX"
            val sent = Person().apply { personalData = person.personalData }
            val request = PersonDataUpdateRequest().apply { this.person = sent; isPersonalDataUpdated = true }
            val updated = api.personDataUpdate(start.taskId, auth, request).blockingFirst().person.personalData
            assertEquals("IT", updated.birthCountry)
            assertNull(updated.citizenship)

            val refused = runCatching { api.persondataEnd(start.taskId, "COP other").blockingFirst() }.exceptionOrNull()
            assertEquals(401, (refused as HttpException).code())
        } finally {
            server.stop(0)
        }
    }
}
