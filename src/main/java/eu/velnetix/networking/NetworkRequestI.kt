/*
 * What a request must provide: accepted status codes, body decoding and a suspending result.
 */
package eu.velnetix.networking

interface NetworkRequestI<ResponseObject> {
    var validResponseCodes: ArrayList<Int>

    fun decode(response: String) : ResponseObject?
    suspend fun getResult() : NetworkResult<ResponseObject>
}
