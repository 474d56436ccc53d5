package repository

import com.ralnorel.syderex.data.api.SoundApi
import com.ralnorel.syderex.data.fetchResource
import com.ralnorel.syderex.data.model.Meme
import exception.FetchException
import retrofit2.HttpException

/** The memes of the sounds server, kept from their last fetch. */
class MemeRepository(private val api: SoundApi) {
    private var memes: List<Meme>? = null

    /** A refusal of the server reaches [onError] as a FetchException with its message. */
    fun getMemes(forceRefresh: Boolean, onFetchSuccess: () -> Unit, onError: (Throwable) -> Unit) =
        fetchResource(memes, forceRefresh, {
            try {
                api.getMemes().also { memes = it }
            } catch (e: HttpException) {
                throw FetchException(e.message(), e)
            }
        }, onFetchSuccess, onError)
}
