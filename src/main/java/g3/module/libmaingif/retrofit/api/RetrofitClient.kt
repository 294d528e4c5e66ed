/*
 * Lazily builds one Gson-backed Retrofit and hands that same instance to every caller.
 */
package g3.module.libmaingif.retrofit.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

public object RetrofitClient
{
    private var retrofit: Retrofit? = null

    fun getClient(baseUrl: String): Retrofit
    {
        // Only the first call's baseUrl is used; later calls return the cached instance whatever
        // they pass.
        if (retrofit == null)
        {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }
}
