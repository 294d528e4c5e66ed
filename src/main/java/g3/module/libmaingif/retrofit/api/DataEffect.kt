/*
 * Supplies the effect-list service on top of the shared RetrofitClient.
 */
package g3.module.libmaingif.retrofit.api

import taldatia.gifeditor.gifmaker.RemoteSettings

object DataEffect
{
    val BASE_URL = RemoteSettings.url("effects")

    fun getRetrofitService() : EffectRetrofitService
    {
        // RetrofitClient keeps its first Retrofit, so BASE_URL only applies if this is the first
        // caller.
        return RetrofitClient.getClient(BASE_URL).create(EffectRetrofitService::class.java)
    }

}
