package g3.module.libmaingif.retrofit.api

import com.google.gson.JsonElement
import g3.module.libmaingif.retrofit.response.FrameResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface ApiService
{
    // @Url sets the request path per call; a relative value resolves against the client's base
    // URL. The body is any JSON, which the caller reads into its own type.
    @GET
    fun getApiData(@Url name : String) : Single<JsonElement>




    @GET
    fun getApiDataFrameThumb(@Url name : String) : Single<String>

    @GET
    fun getApiDataFrame(@Url name : String) : Single<FrameResponse>
}
