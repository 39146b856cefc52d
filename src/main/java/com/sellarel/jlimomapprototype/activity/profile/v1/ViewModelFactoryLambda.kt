/*
 * Zero-argument function that returns the activity's default ViewModelProvider.Factory. It reads
 * the factory only when invoked, not at construction.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelFactoryLambda(
    private val activity: ComponentActivity
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
