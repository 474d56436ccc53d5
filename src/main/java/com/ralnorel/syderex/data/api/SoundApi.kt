package com.ralnorel.syderex.data.api

import com.ralnorel.syderex.data.model.Sound
import retrofit2.http.GET

/**
 * The sounds server; its base URL is the string resource base_url.
 */
interface SoundApi {
    @GET("sounds.json")
    suspend fun getSounds(): List<Sound>
}
