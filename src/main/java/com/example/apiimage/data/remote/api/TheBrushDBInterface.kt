package com.example.apiimage.data.remote.api

import g3.crophoto.libsticker.data.entities.DataStickerResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface TheBrushDBInterface {
    // The parameter is the JSON's path relative to the client's base address.
    @GET
    fun getPopular(@Url name: String): Single<DataStickerResponse>
}
