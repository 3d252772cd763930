/*
 * One test against LocalGateway.server.top through TopApiClient's interface. It starts a process,
 * opens the person data task, sends birth country IT and citizenship XX, and expects IT back with
 * citizenship cleared. It also expects that ending the task with another session key fails with
 * HTTP 401.
 */
package sdk.top.com.toplibrary

import com.mobile.android.infocert.LocalGateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import sdk.top.com.toplibrary.api.persondata.Person
import sdk.top.com.toplibrary.api.persondata.PersonDataUpdateRequest

@RunWith(RobolectricTestRunner::class)
class TopApiTest {

    @Test
    fun countriesTravelAsCodesAndComeBackAsAlpha2() {
        val top = LocalGateway.server.top
        val api = TopApiClient.getInstance().apiInterface
        val start = api.processStart(top.process()).blockingFirst()
        assertEquals("persondata", start.taskName)
        // Each task call carries the session key after the prefix COP.
        val auth = "COP " + start.sessionKey
        val person = api.personDataStart(start.taskId, auth).blockingFirst().person
        person.personalData.birthCountry = "IT"
        person.personalData.citizenship = "XX"
        val sent = Person().apply { personalData = person.personalData }
        val request = PersonDataUpdateRequest().apply { this.person = sent; isPersonalDataUpdated = true }
        val updated = api.personDataUpdate(start.taskId, auth, request).blockingFirst().person.personalData
        assertEquals("IT", updated.birthCountry)
        assertNull(updated.citizenship)

        // runCatching keeps the HttpException that blockingFirst throws for the refused call.
        val refused = runCatching { api.persondataEnd(start.taskId, "COP other").blockingFirst() }.exceptionOrNull()
        assertEquals(401, (refused as HttpException).code())
    }
}
