package com.ralnorel.syderex.data.api

import com.ralnorel.syderex.data.model.Meme
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.data.model.TrendingVideo
import retrofit2.http.GET

/**
 * The sounds server; its base URL is the string resource base_url.
 */
interface SoundApi {
    @GET("sounds.json")
    suspend fun getSounds(): List<Sound>

    @GET("hot.json")
    suspend fun getHotSounds(): List<Sound>

    @GET("memes.json")
    suspend fun getMemes(): List<Meme>

    @GET("trending.json")
    suspend fun getTrending(): List<TrendingVideo>
}
