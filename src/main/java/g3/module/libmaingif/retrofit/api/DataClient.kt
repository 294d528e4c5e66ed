/*
 * Builds Retrofit ApiService instances for a given base address, with the frame base address read
 * from RemoteSettings once at object initialization.
 */
package g3.module.libmaingif.retrofit.api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import taldatia.gifeditor.gifmaker.RemoteSettings

object DataClient
{
    val BASE_URL : String = RemoteSettings.url("gifframes")
    // A relative path for the frame list, resolved against whatever base URL the client was given.
    val URL_FRAME_ONLINE : String = "API%2Fcom.example.app%2Fframes_v2.json?alt=media&token=YOUR_STORAGE_TOKEN"


    // Each call creates a fresh OkHttpClient and Retrofit with 40-second connect and read
    // timeouts, RxJava2 adapters and Gson conversion; the base URL is the api argument, not
    // BASE_URL.
    fun getClient(api : String) : ApiService
    {
        val okHttpClient : OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(40, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .build()

        val builder : Retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(api)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return builder.create(ApiService::class.java)
    }
}
