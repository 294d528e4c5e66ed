/*
 * Declares the single GET that fetches the effect list as a Gson-parsed EffectReponse.
 */
package g3.module.libmaingif.retrofit.api

import g3.module.libmaingif.retrofit.response.EffectReponse
import retrofit2.Call
import retrofit2.http.GET

interface EffectRetrofitService
{
    @GET("API%2Ffilter.json?alt=media&token=YOUR_STORAGE_TOKEN&fbclid=YOUR_FBCLID")
    fun getEffectList() : Call<EffectReponse>
}
