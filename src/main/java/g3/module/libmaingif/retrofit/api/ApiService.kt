package g3.module.libmaingif.retrofit.api

import g3.module.libmaingif.retrofit.response.FrameResponse
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import retrofit2.http.GET
import retrofit2.http.Url

interface ApiService
{
    // @Url sets the request path per call; a relative value resolves against the client's base
    // URL.
    @GET
    fun <T> getApiData(@Url name : String) : SingleSubject<T>




    @GET
    fun getApiDataFrameThumb(@Url name : String) : Single<String>

    @GET
    fun getApiDataFrame(@Url name : String) : Single<FrameResponse>
}
