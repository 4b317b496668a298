// Stand-in for androidx.lifecycle's lifecycleScope extension: no registry here serves the lifecycle
// runtime; only the member this app calls. A coroutine scope per activity, on the main thread,
// cancelled when the activity is destroyed (told by the framework's activity lifecycle callbacks).
// Dispatchers.Main needs org.jetbrains.kotlinx:kotlinx-coroutines-android at run time.
package androidx.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.WeakHashMap

private val scopes = WeakHashMap<Activity, CoroutineScope>()

val AppCompatActivity.lifecycleScope: CoroutineScope
    get() = synchronized(scopes) {
        scopes.getOrPut(this) {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            if (isDestroyed) {
                scope.cancel()
            } else {
                registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityDestroyed(activity: Activity) {
                        activity.unregisterActivityLifecycleCallbacks(this)
                        synchronized(scopes) { scopes.remove(activity) }
                        scope.cancel()
                    }

                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                    override fun onActivityStarted(activity: Activity) {}
                    override fun onActivityResumed(activity: Activity) {}
                    override fun onActivityPaused(activity: Activity) {}
                    override fun onActivityStopped(activity: Activity) {}
                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                })
            }
            scope
        }
    }
