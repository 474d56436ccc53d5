package com.ralnorel.syderex

import alarm.AlarmScheduler
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.room.Room
import androidx.savedstate.SavedStateRegistryOwner
import com.ralnorel.syderex.data.SoundRepository
import com.ralnorel.syderex.data.api.SoundApi
import com.ralnorel.syderex.data.local.AppDatabase
import com.ralnorel.syderex.ui.activity.MainViewModel
import com.ralnorel.syderex.ui.category.CategoryViewModel
import com.ralnorel.syderex.ui.detail.DetailViewModel
import com.ralnorel.syderex.ui.favorite.FavoriteViewModel
import com.ralnorel.syderex.ui.home.HomeViewModel
import com.ralnorel.syderex.ui.hot.HotViewModel
import com.ralnorel.syderex.ui.meme.MemeViewModel
import com.ralnorel.syderex.ui.trending.TrendingViewModel
import com.ralnorel.syderex.ui.watch.WatchViewModel
import com.google.android.exoplayer2.PlaybackParameters
import com.ralnorel.syderex.ui.create.CreateViewModel
import com.ralnorel.syderex.ui.edit.EditSoundViewModel
import com.ralnorel.syderex.ui.record.RecordViewModel
import com.ralnorel.syderex.ui.setting.SettingViewModel
import core.AppManager
import dao.CategoryDao_Impl
import source.SoundSource
import repository.MemeRepository
import repository.TrendingRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the database, the sounds server's API and the repository, and the view models from them;
 * arms the daily notification.
 */
class App : Application() {
    lateinit var database: AppDatabase
    lateinit var repository: SoundRepository
    lateinit var memeRepository: MemeRepository
    lateinit var trendingRepository: TrendingRepository

    override fun onCreate() {
        super.onCreate()
        database = Room.databaseBuilder(this, AppDatabase::class.java, "sounds.db").build()
        val retrofit = Retrofit.Builder()
            .baseUrl(getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val api = retrofit.create(SoundApi::class.java)
        repository = SoundRepository(database.getAppDao(), api)
        memeRepository = MemeRepository(api)
        trendingRepository = TrendingRepository(api)
        AlarmScheduler.scheduleAlarm(this)
    }

    companion object {
        /** ExoPlayer's default playback parameters: normal speed and pitch. */
        val PLAYBACK_PARAM_DEFAULT: PlaybackParameters = PlaybackParameters.DEFAULT
    }

    /**
     * Creates every view model of the app for [owner]; [arguments] reach its SavedStateHandle.
     */
    fun viewModelFactory(owner: SavedStateRegistryOwner, arguments: Bundle?) =
        object : AbstractSavedStateViewModelFactory(owner, arguments) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                when (modelClass) {
                    MainViewModel::class.java -> MainViewModel(this@App, repository)
                    CategoryViewModel::class.java -> CategoryViewModel()
                    HomeViewModel::class.java -> HomeViewModel(repository, handle)
                    DetailViewModel::class.java -> DetailViewModel(repository, handle)
                    FavoriteViewModel::class.java -> FavoriteViewModel(repository)
                    HotViewModel::class.java -> HotViewModel(repository)
                    MemeViewModel::class.java -> MemeViewModel(memeRepository)
                    TrendingViewModel::class.java -> TrendingViewModel(trendingRepository)
                    WatchViewModel::class.java -> WatchViewModel(handle)
                    CreateViewModel::class.java -> CreateViewModel(database.getAppDao())
                    SettingViewModel::class.java ->
                        SettingViewModel(AppManager(), SoundSource(this@App), CategoryDao_Impl(database), handle)
                    RecordViewModel::class.java -> RecordViewModel(this@App)
                    EditSoundViewModel::class.java -> EditSoundViewModel(repository, this@App, handle)
                    else -> throw IllegalArgumentException("Unknown view model $modelClass")
                } as T
        }
}
