/*
 * Zero-argument function that returns the activity's ViewModelStore. The store is read each time
 * it is invoked, not at construction.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda(
    private val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
