package repository

import com.ralnorel.syderex.data.api.SoundApi
import com.ralnorel.syderex.data.fetchResource
import com.ralnorel.syderex.data.model.TrendingVideo

/** The trending videos of the sounds server, kept from their last fetch. */
class TrendingRepository(private val api: SoundApi) {
    private var videos: List<TrendingVideo>? = null

    fun fetchTrending(forceRefresh: Boolean, onFetchSuccess: () -> Unit, onError: (Throwable) -> Unit) =
        fetchResource(videos, forceRefresh, { api.getTrending().also { videos = it } }, onFetchSuccess, onError)
}
