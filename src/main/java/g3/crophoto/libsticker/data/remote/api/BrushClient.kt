/*
 * Builds a Retrofit client for TheBrushDBInterface at the given base URL, using RxJava2 call
 * adapters and Gson conversion.
 */
package g3.crophoto.libsticker.data.remote.api

import com.example.apiimage.data.remote.api.TheBrushDBInterface
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object BrushClient {

    fun getClient(url: String): TheBrushDBInterface {
        // Each call makes a new OkHttp client with 40-second connect and read timeouts, so slow
        // sticker servers get time to answer.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(40, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TheBrushDBInterface::class.java)
    }
}
