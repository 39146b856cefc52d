/*
 * An empty view model with no state, created by ShuttleFragment's default factory.
 */
package com.sellarel.jlimomapprototype.fragment

import androidx.lifecycle.ViewModel

class ShuttleViewModel : ViewModel() {

}
