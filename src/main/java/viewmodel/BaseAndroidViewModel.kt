package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * View models that need the application.
 */
open class BaseAndroidViewModel(application: Application) : AndroidViewModel(application)
