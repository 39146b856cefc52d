/*
 * Creates view models from a Dagger-built map of providers keyed by class. It tries an exact key
 * first, then falls back to a compatible entry.
 */
package com.sellarel.jlimomapprototype.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
    private val creator: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? = creator[modelClass]
        if (creator == null) {
            for (entry in this.creator) {
                val (key, value) = entry
                // Takes the first entry whose key is a subtype of the requested class. For
                // example, asking for ViewModel itself matches any entry, and the map's iteration
                // order decides which.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        // Throws IllegalArgumentException when nothing matches.
        requireNotNull(creator) {
            "Unknown model class $modelClass"
        }

        return try {
            creator.get() as T
        } catch (e: Exception) {
            // Any failure while constructing the view model is rethrown unchecked.
            throw  RuntimeException(e)
        }
    }
}
