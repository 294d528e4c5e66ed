package g3.module.libmaingif.retrofit.api

object DataEffect
{
    val BASE_URL = "https://firebasestorage.googleapis.com/v0/b/storage-two.example/o/"

    fun getRetrofitService() : EffectRetrofitService
    {
        // Goes through RetrofitClient, so a base URL passed there earlier wins over this one.
        return RetrofitClient.getClient(BASE_URL).create(EffectRetrofitService::class.java)
    }

}
