/*
 * Wraps an untyped owner producer; the cast throws if the produced value is null or not a
 * ViewModelStoreOwner.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import androidx.lifecycle.ViewModelStoreOwner

class ProfileEditorFragmentOwnerProducer(private val ownerProducer: () -> Any?) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }

}
