package source

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The sound settings: whether sounds are on (the default). */
class SoundSource(context: Context) {
    val soundEnabled: Flow<Boolean> =
        flowOf(context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("sound_enabled", true))
}
